package gestures

import android.content.Context
import android.view.MotionEvent
import android.view.View

/** The article's touch listener (its only caller overrides nothing, so every touch goes on to the WebView). */
open class OnSwipeTouchListener(context: Context) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean = false
}
