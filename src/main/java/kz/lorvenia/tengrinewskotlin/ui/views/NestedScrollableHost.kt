/*
 * Wraps a single scrollable child placed inside a ViewPager2 and decides, for each gesture,
 * whether the pager or the child gets the drag. On finger down it blocks the pager from
 * intercepting. On a move past touch slop, it hands the drag back to the pager when the drag runs
 * across the pager's axis, and otherwise blocks the pager only while the child can still scroll
 * that way. It does nothing without a ViewPager2 ancestor, or when the child cannot scroll at all
 * along the pager's axis. It always returns the superclass result and acts only through
 * requestDisallowInterceptTouchEvent.
 */
package kz.lorvenia.tengrinewskotlin.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs
import kotlin.math.sign

class NestedScrollableHost(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private var touchSlop = 0
    private var initialX = 0f
    private var initialY = 0f

    /**
     * Only the first child is consulted; with no children every scroll check returns false.
     */
    private val child: View? get() = if (childCount > 0) getChildAt(0) else null
    /**
     * Walks up the ancestors to the nearest ViewPager2, or null if there is none, and does this
     * again on every access.
     */
    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) v = v.parent as? View
            return v as? ViewPager2
        }

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // The sign is negated: a finger moving right (delta > 0) means the content must scroll
        // left, so the direction is -1.
        val direction = -sign(delta).toInt()
        return when (orientation) {
            // 0 and 1 match ViewPager2's horizontal and vertical orientation constants; any other
            // value throws.
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val orientation = parentViewPager?.orientation
        if (orientation != null && (canChildScroll(orientation, -1f) || canChildScroll(orientation, 1f))) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    initialX = ev.x; initialY = ev.y
                    parent.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = ev.x - initialX;
                    val dy = ev.y - initialY
                    val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
                    // Movement along the pager's axis is halved before the comparison. Example on
                    // a horizontal pager: dx=30 and dy=20 give scaledDx=15 and scaledDy=20; with a
                    // touch slop of 8 the cross-axis check wins, so the parent may intercept
                    // again.
                    val scaledDx = (if (isVpHorizontal) 0.5f else 1f) * abs(dx)
                    val scaledDy = (if (isVpHorizontal) 1f else 0.5f) * abs(dy)
                    if (scaledDx > touchSlop || scaledDy > touchSlop) {
                        if (isVpHorizontal == (scaledDy > scaledDx)) parent.requestDisallowInterceptTouchEvent(
                            false
                        )
                        else {
                            // When the drag runs mainly along the pager's axis, the pager stays
                            // blocked only while the child can keep scrolling in that direction;
                            // at the child's edge the pager takes over.
                            parent.requestDisallowInterceptTouchEvent(
                                canChildScroll(orientation, if (isVpHorizontal) dx else dy)
                            )
                        }
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
