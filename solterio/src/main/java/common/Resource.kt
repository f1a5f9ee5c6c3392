package common

/** A result with its data, or an error message. */
class Resource<out T>(val data: T?, val message: String?) {
    companion object {
        fun <T> success(data: T?) = Resource(data, null)
        fun <T> error(message: String, data: T?) = Resource(data, message)
    }
}
