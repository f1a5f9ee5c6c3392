/*
 * Wraps a MaterialButton and a progress view, inflated from a layout into this frame, so the
 * button's label can be swapped for a progress indicator and back. At construction, the XML text
 * is copied into both the button and defaultText. showProgress disables and blanks the button, and
 * hideProgress re-enables it with defaultText, so any other text set on the button meanwhile is
 * replaced.
 */
package kz.lorvenia.tengrinewskotlin.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import kz.lorvenia.tengrinewskotlin.R

class ProgressButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    @JvmField
    val button: MaterialButton

    @JvmField
    val progressView: View

    @JvmField
    var defaultText: CharSequence = ""

    init {
        // Attaches the inflated children to this frame, so the findViewById calls below can find
        // them.
        LayoutInflater.from(context).inflate(R.layout.progress_button, this, true)
        button = findViewById(R.id.button_progress)
        progressView = findViewById(R.id.view_progress)

        attrs?.let {
            // Requests only android:text, so index 0 of the result is that attribute.
            val typedValue = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text), 0, 0)
            typedValue.getText(0)?.let {
                defaultText = it
                button.text = it
            }
            typedValue.recycle()
        }

        // Passes this view's background tint on to the inner button
        ViewCompat.getBackgroundTintList(this)?.let {
            button.backgroundTintList = it
        }
    }

    /**
     * Listeners go to the inner button, so clicks stop firing while showProgress keeps it
     * disabled.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        button.setOnClickListener(l)
    }

    /**
     * Tints the inner button instead of filling the frame's own background.
     */
    override fun setBackgroundColor(color: Int) {
        button.backgroundTintList = ColorStateList.valueOf(color)
    }

    fun showProgress() {
        button.isEnabled = false
        button.text = ""
        progressView.isVisible = true
    }

    fun hideProgress() {
        progressView.isVisible = false
        button.isEnabled = true
        button.text = defaultText
    }
}
