package kz.lorvenia.tengrinewskotlin.ui.common.onboarding.story_view.progress

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.onboarding.StoriesListener

/**
 * A row of bars, one per story. The running bar fills over the story duration; when it is full
 * the listener is told the story finished, and the screen moves on with setStoryPosition.
 */
class StoriesProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val progressBars = ArrayList<PausableProgressBar>()

    // Number of bars started so far: the running bar is progressBars[current - 1]
    var current = 0

    private var storiesListener: StoriesListener? = null
    private val barSpacing = (2 * resources.displayMetrics.density).toInt()

    init {
        orientation = HORIZONTAL
    }

    fun setStoriesListener(listener: StoriesListener) {
        storiesListener = listener
    }

    fun setStoriesCount(count: Int) {
        for (bar in progressBars) bar.setMin()
        progressBars.clear()
        removeAllViews()
        current = 0
        for (index in 0 until count) {
            val bar = PausableProgressBar(context)
            bar.callback = object : PausableProgressBar.Callback {
                override fun onStartProgress() {
                    current = index + 1
                    storiesListener?.onStoryStarted()
                }

                override fun onFinishProgress() {
                    storiesListener?.onStoryFinished()
                }
            }
            val params = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            if (index > 0) params.marginStart = barSpacing
            addView(bar, params)
            progressBars.add(bar)
        }
    }

    // Sets every bar's duration and starts the first story
    fun setStoryDuration(duration: Long) {
        for (bar in progressBars) bar.duration = duration
        setStoryPosition(0)
    }

    // Bars before position show full, later ones empty, and the bar at position starts
    fun setStoryPosition(position: Int) {
        if (position !in progressBars.indices) return
        for (index in progressBars.indices) {
            when {
                index < position -> progressBars[index].setMax()
                index > position -> progressBars[index].setMin()
            }
        }
        current = position + 1
        progressBars[position].startProgress()
    }

    fun pause() {
        progressBars.getOrNull(current - 1)?.pauseProgress()
    }

    fun resume() {
        progressBars.getOrNull(current - 1)?.resumeProgress()
    }
}
