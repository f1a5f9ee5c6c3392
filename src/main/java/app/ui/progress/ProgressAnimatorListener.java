/*
 * Closes each cycle of CircularProgressDrawable's ring. It shares the same ProgressRingState as
 * the drawable and the update listener. On every repeat it forces the final frame, stores the
 * current trims and rotation as the next cycle's base, and moves to the next color. On start it
 * zeroes the drawable's rotation offset.
 */
package app.ui.progress;

import android.animation.Animator;

public final class ProgressAnimatorListener implements Animator.AnimatorListener {
    public final CircularProgressDrawable drawable;
    public final ProgressRingState state;

    public ProgressAnimatorListener(CircularProgressDrawable drawable, ProgressRingState state) {
        this.drawable = drawable;
        this.state = state;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        CircularProgressDrawable circularProgressDrawable = this.drawable;
        ProgressRingState progressRingState = this.state;
        // Forced, because the update listener skips fraction 1. Without it, the previous fields
        // below would hold a frame from just before the end.
        circularProgressDrawable.updateAnimationState(1.0f, progressRingState, true);
        progressRingState.previousStartTrim = progressRingState.currentStartTrim;
        progressRingState.previousEndTrim = progressRingState.currentEndTrim;
        progressRingState.previousRotation = progressRingState.currentRotation;
        int nextIndex = progressRingState.colorIndex + 1;
        int[] colors = progressRingState.colors;
        // The index wraps. For example, with three colors, index 2 becomes 0.
        progressRingState.colorIndex = nextIndex % colors.length;
        progressRingState.currentColor = colors[progressRingState.colorIndex];
        // A normal cycle only raises the offset. A finishing pass switches back to the normal 1332
        // ms cycle, and restarting fires onAnimationStart, which zeroes the offset.
        if (!circularProgressDrawable.endingCycle) {
            circularProgressDrawable.rotationOffset += 1.0f;
            return;
        }
        circularProgressDrawable.endingCycle = false;
        animator.cancel();
        animator.setDuration(1332L);
        animator.start();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.drawable.rotationOffset = 0.0f;
    }
}
