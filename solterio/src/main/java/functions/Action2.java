package functions;

/** A function of two arguments for the release's Java files (Kotlin's Function2 under its name). */
public interface Action2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
