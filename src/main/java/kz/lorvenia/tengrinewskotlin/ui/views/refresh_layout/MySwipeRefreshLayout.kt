package kz.lorvenia.tengrinewskotlin.ui.views.refresh_layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

/**
 * Pull-to-refresh that lets horizontal drags (pagers, carousels inside the list) go to its
 * children: once a drag moves farther sideways than down, it stops intercepting until the next
 * touch.
 */
class MySwipeRefreshLayout(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f
    private var horizontalDrag = false

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                horizontalDrag = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (horizontalDrag) return false
                val dx = abs(event.x - startX)
                if (dx > touchSlop && dx > abs(event.y - startY)) {
                    horizontalDrag = true
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }
}
