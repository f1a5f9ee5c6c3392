package app.news.observers

/**
 * A single shared instance, so adapters that wrap it compare equal.
 */
object IgnoreBooleanLambda : (Boolean) -> Unit {

    // The observed value is not used.
    override fun invoke(value: Boolean) {
    }

}
