/*
 * Per-frame bridge from the ring's ValueAnimator to the drawable. It reads the animated fraction,
 * updates the color and trims in the shared state, then invalidates so draw runs with the new
 * values.
 */
package app.ui.progress;

import android.animation.ValueAnimator;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularProgressDrawable drawable;
    public final ProgressRingState state;

    public ProgressUpdateListener(CircularProgressDrawable drawable, ProgressRingState state) {
        this.drawable = drawable;
        this.state = state;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast holds because the animator is built with ofFloat.
        float fraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        ProgressRingState progressRingState = this.state;
        CircularProgressDrawable.interpolateColor(fraction, progressRingState);
        // forceUpdate is false, so the fraction-1 frame is left to the repeat listener.
        drawable.updateAnimationState(fraction, progressRingState, false);
        drawable.invalidateSelf();
    }
}
