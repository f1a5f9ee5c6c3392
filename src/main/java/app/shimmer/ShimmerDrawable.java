/*
 * Paints a gradient band over its bounds and shifts it by an animator's fraction. onBoundsChange
 * resizes the clip rectangle, rebuilds the shader from the config and tries to start the animator.
 * draw then rotates and translates that shader on every frame. The config and animator are public
 * fields set from outside, and nothing is painted until a shader exists.
 */
package app.shimmer;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import app.intent.HashHelper;

public final class ShimmerDrawable extends Drawable {
    public final F4.a_2 updateListener = new F4.a_2(2, this);
    public ShimmerConfig config;
    public ValueAnimator animator;
    public final Paint paint = new Paint();
    public final Rect clipRect = new Rect();
    public final Matrix gradientMatrix = new Matrix();

    public ShimmerDrawable() {
        paint.setAntiAlias(true);
    }

    /**
     * Starts only when an animator exists and is not yet started, the config asks for auto start,
     * and a callback is attached. Repeated calls while it runs do nothing.
     */
    public void startAnimation() {
        ValueAnimator animatorVal = animator;
        if (animatorVal != null && !animatorVal.isStarted()) {
            ShimmerConfig cfg = config;
            if (cfg != null && cfg.autoStart && getCallback() != null) {
                animator.start();
            }
        }
    }

    public void updateShader() {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // Zero-sized bounds or a missing config leave any earlier shader on the paint.
        if (width != 0 && height != 0) {
            ShimmerConfig cfg = config;
            if (cfg != null) {
                int shaderWidth = cfg.fixedWidth;
                // A positive fixed size wins; otherwise the size is a ratio of the bounds. For
                // example, widthRatio 0.5 on 400 px gives 200.
                if (shaderWidth <= 0) {
                    shaderWidth = Math.round(cfg.widthRatio * width);
                }

                int shaderHeight = config.fixedHeight;
                if (shaderHeight <= 0) {
                    shaderHeight = Math.round(config.heightRatio * height);
                }

                Shader shader;
                // Any type other than 1 is linear. Direction 1 or 3 runs top to bottom over the
                // shader height; any other direction runs left to right over its width.
                if (config.gradientType != 1) {
                    boolean vertical = config.direction == 1
                            || config.direction == 3;
                    float endX = vertical ? 0 : shaderWidth;
                    float endY = vertical ? shaderHeight : 0;
                    shader = new LinearGradient(0.0f, 0.0f, endX, endY, config.startColor, config.endColor, Shader.TileMode.CLAMP);
                } else {
                    float x = shaderWidth / 2f;
                    float y = shaderHeight / 2f;
                    // For 200×100 this gives center (100, 50) and radius 200/√2 ≈ 141.4.
                    float radius = (float) (Math.max(shaderWidth, shaderHeight) / Math.sqrt(2.0));
                    shader = new RadialGradient(x, y, radius, config.startColor, config.endColor, Shader.TileMode.CLAMP);
                }

                paint.setShader(shader);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        ShimmerConfig cfg = config;
        if (cfg != null) {
            Paint mPaint = paint;
            if (mPaint.getShader() != null) {
                float tiltTan = (float) Math.tan(Math.toRadians(config.tilt));
                Rect clipRect = this.clipRect;
                // For a 300×100 rectangle at a 20° tilt (tan ≈ 0.364), xOffset ≈ 336.4 and yOffset
                // ≈ 209.2.
                float yOffset = clipRect.height() + clipRect.width() * tiltTan;
                float xOffset = clipRect.width() + clipRect.height() * tiltTan;
                ValueAnimator animatorVal = animator;
                float progress = animatorVal != null ? animatorVal.getAnimatedFraction() : 0.0f;
                float translateX;
                float translateY;
                int direction = config.direction;
                // Direction 3 passes -yOffset then yOffset, and 1 passes them in reverse.
                // Direction 2 passes -xOffset then xOffset, and any other value passes them in
                // reverse.
                if (direction == 3) {
                    translateX = 0;
                    translateY = HashHelper.lerp(-yOffset, yOffset, progress, yOffset);
                } else if (direction == 1) {
                    translateX = 0;
                    translateY = HashHelper.lerp(yOffset, -yOffset, progress, -yOffset);
                } else if (direction == 2) {
                    translateX = HashHelper.lerp(-xOffset, xOffset, progress, xOffset);
                    translateY = 0;
                } else {
                    translateX = HashHelper.lerp(xOffset, -xOffset, progress, -xOffset);
                    translateY = 0;
                }

                Matrix matrix = gradientMatrix;
                matrix.reset();
                matrix.setRotate(config.tilt, clipRect.width() / 2f, clipRect.height() / 2f);
                // postTranslate shifts after the rotation, so the band moves along the canvas axes
                // and not the tilted ones.
                matrix.postTranslate(translateX, translateY);
                mPaint.getShader().setLocalMatrix(matrix);
                canvas.drawRect(clipRect, mPaint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        ShimmerConfig cfg = config;
        // Translucent when the config sets either flag; ShimmerAttrsReader sets forceTranslucent
        // outside mode 1.
        return cfg != null && (cfg.translucent || cfg.forceTranslucent) ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int width = bounds.width();
        int height = bounds.height();
        // The rectangle starts at 0,0 with the new size, not at the bounds' offset.
        clipRect.set(0, 0, width, height);
        updateShader();
        startAnimation();
    }
}
