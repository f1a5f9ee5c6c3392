/*
 * A WebView that blocks swiping on an attached ViewPager2 during a touch and re-enables it on
 * finger up or any other action. setViewPager must be called first; without it, touches still
 * reach the WebView but nothing is toggled.
 */
package kz.lorvenia.tengrinewskotlin.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

import androidx.viewpager2.widget.ViewPager2

class PagerWebView(context: Context, attrs: AttributeSet) : WebView(context, attrs) {

    private var viewPager: ViewPager2? = null

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    /**
     * The WebView handles the event first. The method then returns true for every action, so this
     * view keeps receiving the rest of the gesture; a cancel falls into the else branch and
     * re-enables the pager.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)

        viewPager?.isUserInputEnabled = false
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                viewPager?.isUserInputEnabled = false
                true
            }
            MotionEvent.ACTION_UP -> {
                viewPager?.isUserInputEnabled = true
                true
            }
            MotionEvent.ACTION_MOVE -> {
                viewPager?.isUserInputEnabled = false
                true
            }
            else -> {
                viewPager?.isUserInputEnabled = true
                true
            }
        }
    }

    fun setViewPager(value: ViewPager2) {
        viewPager = value
    }
}
