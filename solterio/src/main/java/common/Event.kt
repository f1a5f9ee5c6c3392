package common

/** A value handed to observers once (a connection came up, the network failed). */
class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) null else { hasBeenHandled = true; content }

    fun peekContent(): T = content
}
