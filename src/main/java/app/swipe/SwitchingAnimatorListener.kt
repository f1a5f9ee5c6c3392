/*
 * One animator listener class serves many unrelated targets. kind, fixed at construction, decides
 * how target is cast and what each callback does; many branches clear a stored field or reset a
 * sheet, indicator or layout. Kind 4 forwards start, end and cancel to a Callback, kinds 3 and 5
 * act on start and end, kind 8 acts only on repeat, and kind 11 handles cancel the same way as
 * end. Any kind that a callback does not handle falls back to AnimatorListenerAdapter's behaviour.
 */
package app.swipe

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import androidx.appcompat.widget.ActionBarOverlayLayout
import app.backcallback.SlideAnimator
import app.di.AnimatorHolder
import app.progress.ProgressIndicator
import app.sheet.SheetState
import app.transition.TransitionController
import app.ui.binding.BottomNavPagerBinding
import app.ui.tree.Callback
import app.zoom.ZoomController
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.transformation.ExpandableTransformationBehavior

class SwitchingAnimatorListener(
    private val kind: Int,
    private val target: Any
) : AnimatorListenerAdapter() {

    constructor(animator: Callback, view: View) : this(4, animator)

    /**
     * Only kinds 4 and 11 react to cancel. Kind 11 applies the same reset as its end branch, so a
     * canceled animation leaves the layout in the same state as a finished one.
     */
    override fun onAnimationCancel(animator: Animator) {
        when (kind) {
            4 -> (target as Callback).onAnimationCancel()
            11 -> {
                val decorTop = target as ActionBarOverlayLayout
                decorTop.w = null
                decorTop.j = false
            }
            else -> super.onAnimationCancel(animator)
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        when (kind) {
            0 -> (target as HideBottomViewOnScrollBehavior<*>).h = null
            1 -> {
                val h = target as ZoomController
                h.onAnimationFinished()
                // Removing itself after the first end means a reused animator does not notify the
                // controller again on a later run.
                animator.removeListener(this)
            }
            2 -> {
                val muji = target as BottomSheetBehavior<*>
                muji.J(5)
                val ref = muji.U
                // Layout is requested only when both the reference and the object it holds are
                // non-null.
                if (ref != null && ref.get() != null) {
                    (muji.U.get() as View).requestLayout()
                }
            }
            3 -> {
                val sheetState = target as SheetState
                // Iterating a copy keeps the loop fixed even if callbacks add or remove
                // themselves. For example, with three callbacks, all three are called even if the
                // first one removes itself.
                val copy = ArrayList(sheetState.callbacks)
                val size = copy.size
                var i = 0
                while (i < size) {
                    copy[i].onAnimationEnd(sheetState)
                    i++
                }
            }
            4 -> (target as Callback).onAnimationEnd()
            5 -> {
                val h = target as BottomSheetAnimator
                h.animState = 0
                h.currentAnimator = null
            }
            6 -> {
                val component = target as AnimatorHolder
                // Clears the holder's animator only when it is this very animator. An end from an
                // older animator therefore cannot wipe a newer one that replaced it.
                if ((component.animator as ValueAnimator?) == animator) {
                    component.animator = null
                }
            }
            7 -> {
                val layer = target as SlideAnimator
                // Puts the view back at zero translation and sets progress to 0 once the slide
                // ends.
                layer.view.setTranslationY(0f)
                layer.setProgress(0f)
            }
            9 -> {
                val comp = target as SideSheetBehavior<*>
                comp.x(5)
                val ref = comp.p
                if (ref != null && ref.get() != null) {
                    (comp.p.get() as View).requestLayout()
                }
            }
            10 -> {
                val local = target as TransitionController
                // Resets the controller and starts its animator again, so every end restarts it.
                local.reset()
                local.animator.start()
            }
            11 -> {
                val embedded = target as ActionBarOverlayLayout
                embedded.w = null
                embedded.j = false
            }
            12 -> (target as ExpandableTransformationBehavior<*>).b = null
            // Makes the bottom navigation visible once the animation ends.
            13 -> (target as BottomNavPagerBinding).bottomNav.setVisibility(View.VISIBLE)
            else -> super.onAnimationEnd(animator)
        }
    }

    override fun onAnimationRepeat(animator: Animator) {
        when (kind) {
            8 -> {
                super.onAnimationRepeat(animator)
                // values must not be empty, or the modulo divides by zero and throws
                // ArithmeticException. With 4 values, index goes 0, 1, 2, 3, 0, and dirty is set
                // on every repeat.
                val state = target as ProgressIndicator
                // Advance to the next entry, wrapping around
                state.index = (state.index + 1) % state.spec.values.size
                state.dirty = true
            }
            else -> super.onAnimationRepeat(animator)
        }
    }

    override fun onAnimationStart(animator: Animator) {
        when (kind) {
            3 -> {
                val sheet = target as SheetState
                val copy = ArrayList(sheet.callbacks)
                val size = copy.size
                var i = 0
                while (i < size) {
                    copy[i].onAnimationStart(sheet)
                    i++
                }
            }
            4 -> (target as Callback).onAnimationStart()
            5 -> {
                val h = target as BottomSheetAnimator
                // On start, the view is made visible (0 is View.VISIBLE), animState becomes 2 and
                // this animator is recorded. The end branch for kind 5 sets animState back to 0
                // and clears the recorded animator.
                h.view.setVisibilityInternal(0, false)
                h.animState = 2
                h.currentAnimator = animator
            }
            else -> super.onAnimationStart(animator)
        }
    }
}
