package views

import android.content.Context
import android.graphics.Color
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

/** The image viewer's bar over the photos: a back button and the "n/m" counter. */
class ImageViewerOverlay(context: Context) : LinearLayout(context) {
    private val back = ImageButton(context).apply { setImageResource(android.R.drawable.ic_menu_close_clear_cancel) }
    private val counter = TextView(context).apply { setTextColor(Color.WHITE) }

    init {
        addView(back)
        addView(counter)
    }

    fun setOnBackClick(action: () -> Unit) = back.setOnClickListener { action() }

    fun updateCounter(text: String) {
        counter.text = text
    }
}
