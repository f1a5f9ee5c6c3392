package app.onboarding

/**
 * Told by the stories progress view when a story's bar starts and when it has run out.
 */
interface StoriesListener {
    fun onStoryStarted()

    fun onStoryFinished()
}
