package pulldismiss

/**
 * Told by PullDismissLayout how a pull on its content goes.
 */
interface PullDismissListener {
    fun onPullStart()

    // progress runs from 0 (at rest) to 1 (pulled by the layout's full height)
    fun onPull(progress: Float)

    fun onDismiss()

    fun onPullCancel()
}
