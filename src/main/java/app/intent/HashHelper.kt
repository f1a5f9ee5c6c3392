package app.intent

/**
 * Small shared helpers: string joins and the linear blend (a - b) * fraction + c used by the
 * progress and shimmer animations.
 */
object HashHelper {
    /** The origin followed by the path: ("https://portal.example", "/api3/get/popular?"). */
    @JvmStatic
    fun buildUrl(origin: String, path: String): String = origin + path

    /** The prefix followed by the value: (5, "negative size: ") gives "negative size: 5". */
    @JvmStatic
    fun join(value: Int, prefix: String): String = prefix + value

    @JvmStatic
    fun interpolate(a: Float, b: Float, fraction: Float, c: Float): Float = (a - b) * fraction + c

    @JvmStatic
    fun lerp(a: Float, b: Float, fraction: Float, c: Float): Float = (a - b) * fraction + c
}
