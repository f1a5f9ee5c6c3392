package functions;

/** A function of no argument for the release's Java files (Kotlin's Function0 under its name). */
public interface Action0 extends kotlin.jvm.functions.Function0<Object> {
}
