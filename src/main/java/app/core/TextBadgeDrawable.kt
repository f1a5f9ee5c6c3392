/*
 * Draws one line of text centred in its bounds, sized and styled by a text appearance. The
 * TextView is never shown; it only resolves the appearance, and draw copies its text size and
 * typeface into the shared paint each frame.
 */
package app.core

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.widget.TextView

class TextBadgeDrawable(
    val text: String,
    val color: Int,
    context: Context,
    textAppearanceResId: Int
) : Drawable() {
    val paint: TextPaint = TextPaint(1)
    val textView = TextView(context)

    init {
        val rect = Rect()
        textView.setTextAppearance(textAppearanceResId)
        paint.color = -1
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = Typeface.MONOSPACE
        paint.getTextBounds(this.text, 0, this.text.length, rect)
    }

    /**
     * Size and typeface are reread here on every draw, so they replace the MONOSPACE typeface set
     * in init.
     */
    override fun draw(canvas: Canvas) {
        paint.color = 0
        canvas.drawRect(this.getBounds(), this.paint)
        this.paint.color = color
        paint.textSize = textView.getTextSize()
        paint.typeface = textView.getTypeface()
        // With CENTER alignment x is the middle. The baseline y = height/2 − (ascent+descent)/2
        // centres the glyphs: height 40, ascent −15 and descent 5 give 20 + 5 = 25.
        canvas.drawText(
            this.text,
            ((this.getBounds().width()).toFloat() / 2.0f),
            ((this.getBounds().height()).toFloat() / 2.0f)
                    - (paint.ascent() + paint.descent()) / 2.0f,
            this.paint
        )
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.setColorFilter(colorFilter)
        invalidateSelf()
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    /**
     * -1 reports no intrinsic size, so the host's bounds alone decide it.
     */
    override fun getIntrinsicWidth(): Int {
        return -1
    }

    override fun getIntrinsicHeight(): Int {
        return -1
    }
}
