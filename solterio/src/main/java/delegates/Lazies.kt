package delegates

import base.LazyValue

/** Lazy values for the release's Java files. */
object Lazies {
    @JvmStatic
    fun create(initializer: () -> Any?): LazyValue = object : LazyValue {
        private val made = lazy(initializer)
        override fun getValue(): Any? = made.value
    }
}
