package lambdas;

/** The base of the release's Java lambda classes (Kotlin's Lambda under its name), with their arity. */
public abstract class BaseLambda extends kotlin.jvm.internal.Lambda<Object> {
    protected BaseLambda(int arity) {
        super(arity);
    }
}
