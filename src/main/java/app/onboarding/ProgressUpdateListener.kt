/*
 * Moves one progress segment's right edge on each animation frame, then redraws the view.
 */
package app.onboarding

import android.animation.ValueAnimator
import kz.lorvenia.tengrinewskotlin.ui.common.onboarding.story_view.customviews.StoryPlayerProgressView

class ProgressUpdateListener(
    val view: StoryPlayerProgressView,
    val index: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val StoryPlayerProgressView = view
        val value = animation.getAnimatedValue() as Int
        val edges = StoryPlayerProgressView.progressBarRightEdge
        val spacing = (StoryPlayerProgressView.spacing * (index + 1))
        val width = (index * StoryPlayerProgressView.segmentWidth)
        // With spacing 4, segmentWidth 100, index 2 and value 30, the edge is 12 + 200 + 30 = 242.
        edges[index] = (spacing + width) + value
        StoryPlayerProgressView.invalidate()
    }
}
