/*
 * Chains story progress segments: when a segment's animation ends and wasCancelled is unset, the
 * next index plays; a cancel sets that flag first, so the following end starts nothing.
 */
package app.onboarding

import android.animation.Animator
import kz.lorvenia.tengrinewskotlin.ui.common.onboarding.story_view.customviews.StoryPlayerProgressView

class ProgressAnimatorListener(
    val view: StoryPlayerProgressView,
    val index: Int,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        if (!view.wasCancelled) {
            view.playSegment(index + 1)
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        view.wasCancelled = true
    }

    override fun onAnimationRepeat(animation: Animator) {}
}
