/*
 * Mutable state shared by the drawable and its two listeners. It holds the trims and rotation as
 * fractions of a turn, their values at the end of the last cycle, the palette and current color,
 * and the paints used by draw.
 */
package app.ui.progress;

import android.graphics.Paint;
import android.graphics.RectF;

public final class ProgressRingState {
    public int[] colors;
    public float currentEndTrim;
    public float currentRotation;
    public float currentStartTrim;
    public float offset;
    public float previousEndTrim;
    public float previousRotation;
    public float previousStartTrim;
    public float strokeWidth;
    /**
     * Fixed at 1. draw multiplies it by 0, so it never changes the radius.
     */
    public final float strokeScale;
    public int currentColor;
    public int colorIndex;
    public int alpha;
    public final RectF arcBounds = new RectF();
    public final Paint arcPaint = new Paint();
    public final Paint circlePaint;

    public ProgressRingState() {
        Paint paint = new Paint();
        this.circlePaint = new Paint();
        this.currentStartTrim = 0.0f;
        this.currentEndTrim = 0.0f;
        this.currentRotation = 0.0f;
        // A default that the drawable's constructor replaces with 2.5.
        this.strokeWidth = 5.0f;
        this.strokeScale = 1.0f;
        this.alpha = 255;
        // A square cap extends each arc end by half the stroke, so even the 1% minimum arc stays
        // visible.
        this.arcPaint.setStrokeCap(Paint.Cap.SQUARE);
        this.arcPaint.setAntiAlias(true);
        this.arcPaint.setStyle(Paint.Style.STROKE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Color 0 makes the background circle draw nothing visible.
        this.circlePaint.setColor(0);
    }
}
