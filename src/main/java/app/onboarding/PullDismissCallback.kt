/*
 * Drives a pull-to-dismiss gesture. It captures one child, keeps the child from rising above top
 * 0, and tracks the drag distance as a fraction of the layout height, fading the child when fading
 * is enabled. On release, the child settles back to its start or off the bottom. When a dismissing
 * settle reaches drag state 0, the child is removed, onboarding is reported as passed, and the
 * dialog is dismissed.
 */
package app.onboarding

import app.home.HomeViewModel
import android.view.View
import androidx.customview.widget.ViewDragHelper
import kz.lorvenia.tengrinewskotlin.data.enums.OnboardingType
import kz.lorvenia.tengrinewskotlin.ui.common.onboarding.OnboardingDialogFragment
import kz.lorvenia.tengrinewskotlin.ui.common.onboarding.story_view.customviews.PullDismissLayout

class PullDismissCallback(val layout: PullDismissLayout) : ViewDragHelper.Callback() {
    var capturedView: View? = null
    var dragOffset: Float = 0f
    var dismissing: Boolean = false
    var initialTop: Int = 0

    override fun tryCaptureView(child: View, pointerId: Int): Boolean {
        // A capture is allowed only while capturedView is null.
        return capturedView == null
    }

    override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
        // Negative tops become 0, so the child can only be pulled downward.
        return if (top < 0) 0 else top
    }

    override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
        capturedView = capturedChild
        initialTop = capturedChild.top
        dragOffset = 0f
        dismissing = false
    }

    override fun onViewDragStateChanged(state: Int) {
        val view = capturedView
        if (view != null && dismissing && state == 0) {
            layout.removeView(view)
            layout.storiesListener?.let { listener ->
                val dialog = listener as OnboardingDialogFragment
                dialog.preferences.emitOnboarding(
                    OnboardingType.Passed
                )
                dialog.dismiss()
            }
        }
    }

    override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
        val height: Int = layout.height
        // The distance is measured in either direction from initialTop: with a height of 1000 and
        // a move of 300, dragOffset is 0.3 and alpha 0.7; a zero height keeps the previous offset.
        val absTop: Int = Math.abs((top - initialTop).toDouble()).toInt()
        if (height > 0) {
            this.dragOffset = absTop.toFloat() / height.toFloat()
        }
        val fadeEnabled: Boolean = layout.fadeEnabled
        if (fadeEnabled) {
            changedView.alpha = 1.0f - this.dragOffset
            layout.invalidate()
        }
    }

    override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
        // Dismiss when dragged past half the height, or flung fast after passing a fifth of it.
        this.dismissing =
            this.dragOffset >= 0.5f || kotlin.math.abs(yvel) > layout.flingVelocityThreshold && this.dragOffset > 0.2f
        // An offset of 0.3 dismisses only with a fling above the threshold; a dismissing child
        // settles at layout.height, which is just below the visible area.
        val targetTop: Int = if (dismissing) layout.height else initialTop
        if (!dismissing) {
            (layout.getmTouchCallbacks()!! as OnboardingDialogFragment).onTouchReleased()
        }
        layout.scrollerHelper!!.settleCapturedViewAt(0, targetTop)
        layout.invalidate()
    }
}
