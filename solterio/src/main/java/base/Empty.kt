package base

/** What the release's Java lambdas return when they return nothing (Kotlin's Unit under its name). */
object Empty

/** A value made on first use (Kotlin's Lazy under its name), as delegates.Lazies makes it. */
interface LazyValue {
    fun getValue(): Any?
}
