/*
 * Draws an animated ring: a colored arc whose ends grow and shrink while the whole ring turns. One
 * ValueAnimator runs 0 to 1 repeatedly. ProgressUpdateListener passes each fraction to
 * interpolateColor and updateAnimationState, which write the current trims, rotation and color
 * into the shared ProgressRingState. draw turns those values into a start angle and sweep. On each
 * repeat, ProgressAnimatorListener copies the current values into the previous fields as the base
 * for the next cycle. Nothing moves until start is called, and stop returns to an empty arc at
 * rest.
 */
package app.ui.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import app.intent.HashHelper;
import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public final class CircularProgressDrawable extends Drawable implements Animatable {
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final FastOutSlowInInterpolator materialInterpolator = new FastOutSlowInInterpolator();
    /**
     * A one-entry palette. The modulo in interpolateColor maps every index back to it, so the
     * blend goes from this color to itself.
     */
    public static final int[] defaultColors = {-16777216};
    /**
     * True during the short finishing pass that collapses a visible arc after start. The repeat
     * listener clears it and restarts the normal cycle.
     */
    public boolean endingCycle;
    /**
     * Canvas rotation in degrees, applied around the bounds' center in draw.
     */
    public float rotation;
    /**
     * Counts completed normal cycles. It is zeroed when the animator starts and raised by 1 on
     * each normal repeat.
     */
    public float rotationOffset;
    public final ProgressRingState state;
    public final ValueAnimator animator;

    public CircularProgressDrawable(Context context) {
        context.getResources();
        ProgressRingState progressRingState = new ProgressRingState();
        this.state = progressRingState;
        progressRingState.colors = defaultColors;
        progressRingState.colorIndex = 0;
        progressRingState.currentColor = progressRingState.colors[0];
        // The stroke width is set in both the state and the paint, so draw's radius math matches
        // the painted line. This replaces the state's default of 5.
        progressRingState.strokeWidth = 2.5f;
        progressRingState.arcPaint.setStrokeWidth(2.5f);
        invalidateSelf();
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(this, progressRingState));
        // -1 is ValueAnimator.INFINITE and 1 is RESTART. The fraction jumps back to 0 after each
        // cycle, and onAnimationRepeat fires between cycles.
        progressAnimator.setRepeatCount(-1);
        progressAnimator.setRepeatMode(1);
        // A linear interpolator makes the fraction track elapsed time. Easing is applied later,
        // inside updateAnimationState.
        progressAnimator.setInterpolator(linearInterpolator);
        progressAnimator.addListener(new ProgressAnimatorListener(this, progressRingState));
        this.animator = progressAnimator;
    }

    // Blends toward the next color during the last quarter of a cycle.
    public static void interpolateColor(float fraction, ProgressRingState progressRingState) {
        // At or below 0.75, and for NaN, the color stays on colors[colorIndex] without blending.
        if (!(fraction > 0.75f)) {
            progressRingState.currentColor = progressRingState.colors[progressRingState.colorIndex];
            return;
        }
        // Maps 0.75..1 onto 0..1. For example, fraction 0.875 gives 0.5, halfway to the next
        // color.
        float colorFraction = (fraction - 0.75f) / 0.25f;
        int startColor = progressRingState.colors[progressRingState.colorIndex];
        // Wraps to colors[0] after the last entry.
        int endColor = progressRingState.colors[(progressRingState.colorIndex + 1) % progressRingState.colors.length];
        int startAlpha = (startColor >> 24) & 255;
        int startRed = (startColor >> 16) & 255;
        int startGreen = (startColor >> 8) & 255;
        int startBlue = startColor & 255;
        // Alpha, red, green and blue are each blended linearly and shifted back into place. This
        // keeps one channel's change from spilling into its neighbour.
        progressRingState.currentColor = (startBlue + ((int) (colorFraction * ((endColor & 255) - startBlue)))) | ((startAlpha + ((int) ((((endColor >> 24) & 255) - startAlpha) * colorFraction))) << 24) | ((startRed + ((int) ((((endColor >> 16) & 255) - startRed) * colorFraction))) << 16) | ((startGreen + ((int) ((((endColor >> 8) & 255) - startGreen) * colorFraction))) << 8);
    }

    public final void updateAnimationState(float fraction, ProgressRingState progressRingState, boolean forceUpdate) {
        float endTrim;
        float startTrim;
        if (this.endingCycle) {
            // Finishing: collapse the arc and turn on to the next full rotation step.
            interpolateColor(fraction, progressRingState);
            // Moves to the next whole step. For example, previousRotation 1.3 gives floor(1.625) +
            // 1 = 2.
            float targetRotation = (float) (Math.floor(progressRingState.previousRotation / 0.8f) + 1.0d);
            float previousStart = progressRingState.previousStartTrim;
            float previousEnd = progressRingState.previousEndTrim;
            // Start trim moves toward end minus 0.01 while end stays fixed. For example, start
            // 0.2, end 0.6 and fraction 0.5 give (0.59 − 0.2) × 0.5 + 0.2 = 0.395.
            progressRingState.currentStartTrim = ((previousEnd - 0.01f) - previousStart) * fraction + previousStart;
            progressRingState.currentEndTrim = previousEnd;
            float previousRotation = progressRingState.previousRotation;
            progressRingState.currentRotation = HashHelper.interpolate(targetRotation, previousRotation, fraction, previousRotation);
            return;
        }
        // At fraction 1 the update listener's call is ignored. The repeat listener then sets the
        // final values once, passing forceUpdate true.
        if (fraction != 1.0f || forceUpdate) {
            float previousRotation = progressRingState.previousRotation;
            Interpolator interpolator = materialInterpolator;
            // In the first half, end grows with easing from start + 0.01 while start holds. In the
            // second half, end holds and start is pulled up behind it.
            if (fraction < 0.5f) {
                startTrim = progressRingState.previousStartTrim;
                endTrim = (interpolator.getInterpolation(fraction / 0.5f) * 0.79f) + 0.01f + startTrim;
            } else {
                float maxEndTrim = progressRingState.previousStartTrim + 0.79f;
                float remaining = 1.0f - interpolator.getInterpolation((fraction - 0.5f) / 0.5f);
                // At fraction 1, remaining is 0, so start becomes end − 0.01 and a 1% arc is left.
                float shrunkStartTrim = maxEndTrim - ((remaining * 0.79f) + 0.01f);
                endTrim = maxEndTrim;
                startTrim = shrunkStartTrim;
            }
            // The arc's base turns about 0.21 of a revolution per cycle, linearly in fraction.
            float newRotation = (0.20999998f * fraction) + previousRotation;
            float offset = this.rotationOffset;
            progressRingState.currentStartTrim = startTrim;
            progressRingState.currentEndTrim = endTrim;
            progressRingState.currentRotation = newRotation;
            // The canvas turns 216° per cycle, and the offset keeps this continuous across
            // repeats. For example, offset 2 at fraction 0.5 gives 540°.
            this.rotation = (fraction + offset) * 216.0f;
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // save and restore keep the rotation from affecting anything drawn after this drawable.
        canvas.save();
        canvas.rotate(this.rotation, bounds.exactCenterX(), bounds.exactCenterY());
        ProgressRingState progressRingState = this.state;
        RectF arcBounds = progressRingState.arcBounds;
        float offset = progressRingState.offset;
        float halfStroke = progressRingState.strokeWidth / 2.0f;
        float radius = offset + halfStroke;
        float strokeScale = progressRingState.strokeScale;
        // With no offset set, the ring fills the smaller side minus half the stroke. For example,
        // 48×48 bounds with stroke 2.5 give 24 − 1.25 = 22.75.
        if (offset <= 0.0f) {
            radius = (Math.min(bounds.width(), bounds.height()) / 2.0f) - Math.max((0 * strokeScale) / 2.0f, halfStroke);
        }
        arcBounds.set(bounds.centerX() - radius, bounds.centerY() - radius, bounds.centerX() + radius, bounds.centerY() + radius);
        float startTrim = progressRingState.currentStartTrim;
        float currentRotation = progressRingState.currentRotation;
        // Trims and rotation are fractions of a turn. For example, start 0.1, end 0.5 and rotation
        // 0 give a 36° start and a 144° sweep.
        float startAngle = 360.0f * (startTrim + currentRotation);
        float sweepAngle = ((progressRingState.currentEndTrim + currentRotation) * 360.0f) - startAngle;
        Paint paint = progressRingState.arcPaint;
        paint.setColor(progressRingState.currentColor);
        paint.setAlpha(progressRingState.alpha);
        // The circle uses bounds inset by half the stroke. The bounds are then restored, so the
        // arc is drawn on the unshrunk square.
        float inset = progressRingState.strokeWidth / 2.0f;
        arcBounds.inset(inset, inset);
        canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.width() / 2.0f, progressRingState.circlePaint);
        arcBounds.inset(-inset, -inset);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
        canvas.restore();
    }

    @Override
    public final int getAlpha() {
        return this.state.alpha;
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override
    public final boolean isRunning() {
        return this.animator.isRunning();
    }

    @Override
    public final void setAlpha(int alpha) {
        this.state.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.state.arcPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public final void start() {
        ValueAnimator valueAnimator = this.animator;
        // Cancelling first stops a running cycle from sending updates against the reset base
        // values.
        valueAnimator.cancel();
        ProgressRingState progressRingState = this.state;
        float startTrim = progressRingState.currentStartTrim;
        progressRingState.previousStartTrim = startTrim;
        float endTrim = progressRingState.currentEndTrim;
        progressRingState.previousEndTrim = endTrim;
        progressRingState.previousRotation = progressRingState.currentRotation;
        // A visible arc is finished first before a fresh cycle begins.
        if (endTrim != startTrim) {
            // The finishing pass lasts half of the normal 1332 ms cycle.
            this.endingCycle = true;
            valueAnimator.setDuration(666L);
            valueAnimator.start();
            return;
        }
        // An empty arc skips the finishing pass: all values reset and a full cycle starts from
        // zero.
        progressRingState.colorIndex = 0;
        progressRingState.currentColor = progressRingState.colors[0];
        progressRingState.previousStartTrim = 0.0f;
        progressRingState.previousEndTrim = 0.0f;
        progressRingState.previousRotation = 0.0f;
        progressRingState.currentStartTrim = 0.0f;
        progressRingState.currentEndTrim = 0.0f;
        progressRingState.currentRotation = 0.0f;
        valueAnimator.setDuration(1332L);
        valueAnimator.start();
    }

    @Override
    public final void stop() {
        ValueAnimator valueAnimator = this.animator;
        valueAnimator.cancel();
        // rotationOffset is not cleared here. The next animator start zeroes it through
        // onAnimationStart.
        this.rotation = 0.0f;
        ProgressRingState progressRingState = this.state;
        progressRingState.colorIndex = 0;
        progressRingState.currentColor = progressRingState.colors[0];
        progressRingState.previousStartTrim = 0.0f;
        progressRingState.previousEndTrim = 0.0f;
        progressRingState.previousRotation = 0.0f;
        progressRingState.currentStartTrim = 0.0f;
        progressRingState.currentEndTrim = 0.0f;
        progressRingState.currentRotation = 0.0f;
        invalidateSelf();
    }
}
