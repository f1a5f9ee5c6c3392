package kz.lorvenia.tengrinewskotlin.ui.common.onboarding.story_view.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import app.onboarding.PullDismissCallback
import pulldismiss.PullDismissListener
import touch.TouchCallbacks

/**
 * Lets its content be pulled down to dismiss (the drag itself is PullDismissCallback's), and
 * reports the touches on the content to the touch callbacks: down, press, tap, long press and up
 * with the time the finger was down.
 */
class PullDismissLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var storiesListener: PullDismissListener? = null
    private var mTouchCallbacks: TouchCallbacks? = null
    var fadeEnabled = true
    val flingVelocityThreshold: Float = ViewConfiguration.get(context).scaledMinimumFlingVelocity.toFloat()
    val scrollerHelper: ViewDragHelper? = ViewDragHelper.create(this, 1f, PullDismissCallback(this))

    private var downY = 0f
    private var downTime = 0L

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onShowPress(e: MotionEvent) {
            mTouchCallbacks?.onShowPress(e.x, e.y)
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            mTouchCallbacks?.onSingleTapUp(e.x, e.y)
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            mTouchCallbacks?.onLongPress(e.x, e.y, e.eventTime - e.downTime)
        }
    })

    fun setListener(listener: PullDismissListener) {
        storiesListener = listener
    }

    fun setmTouchCallbacks(touchCallbacks: TouchCallbacks) {
        mTouchCallbacks = touchCallbacks
    }

    fun getmTouchCallbacks(): TouchCallbacks? = mTouchCallbacks

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val helper = scrollerHelper ?: return false
        gestureDetector.onTouchEvent(event)
        var pullingDown = false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                downTime = event.eventTime
                mTouchCallbacks?.onDown(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> pullingDown = event.y - downY > helper.touchSlop
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val duration = event.eventTime - downTime
                mTouchCallbacks?.onDurationTimeMillis(duration)
                mTouchCallbacks?.onUp(event.x, event.y, duration)
            }
        }
        if (!helper.shouldInterceptTouchEvent(event) && pullingDown) {
            // The content consumes its touches, so the drag is started here once the finger has
            // moved down past the touch slop.
            val child = getChildAt(0)
            if (child != null && helper.viewDragState == ViewDragHelper.STATE_IDLE) {
                helper.captureChildView(child, event.getPointerId(0))
                storiesListener?.onPullStart()
                return helper.viewDragState == ViewDragHelper.STATE_DRAGGING
            }
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scrollerHelper?.processTouchEvent(event)
        return scrollerHelper?.capturedView != null
    }

    override fun computeScroll() {
        if (scrollerHelper?.continueSettling(true) == true) {
            postInvalidateOnAnimation()
        }
    }
}
