package touch

/**
 * Touches seen by PullDismissLayout on its content, in view coordinates. Durations are the time
 * since the finger went down, in milliseconds.
 */
interface TouchCallbacks {
    fun onShowPress(x: Float, y: Float)

    fun onLongPress(x: Float, y: Float, duration: Long)

    fun onDown(x: Float, y: Float)

    fun onUp(x: Float, y: Float, duration: Long)

    fun onSingleTapUp(x: Float, y: Float)

    fun onDurationTimeMillis(duration: Long)
}
