package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

// Mode 0 hides the view when the animation ends; mode 1 disables the view while the animation runs.
class VisibilityAnimatorListener(@JvmField val view: View, @JvmField val mode: Int) : AnimatorListenerAdapter() {
    /**
     * Any mode other than 0 re-enables the view when the animation ends, undoing the disable that
     * mode 1 applies at start.
     */
    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> view.visibility = View.GONE
            else -> view.isEnabled = true
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            1 -> view.isEnabled = false
            else -> super.onAnimationStart(animation)
        }
    }
}
