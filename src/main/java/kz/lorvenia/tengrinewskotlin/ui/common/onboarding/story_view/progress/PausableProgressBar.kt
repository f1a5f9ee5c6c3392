package kz.lorvenia.tengrinewskotlin.ui.common.onboarding.story_view.progress

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.Transformation
import android.widget.FrameLayout

/**
 * One story's bar in StoriesProgressView: a dim track, a front bar that grows from left to right
 * over [duration], and a full bar shown once the story is skipped past.
 */
class PausableProgressBar(context: Context) : FrameLayout(context) {

    interface Callback {
        fun onStartProgress()

        fun onFinishProgress()
    }

    private val frontProgressView = View(context).apply {
        setBackgroundColor(Color.WHITE)
        visibility = View.INVISIBLE
    }
    private val maxProgressView = View(context).apply {
        setBackgroundColor(Color.WHITE)
        visibility = View.GONE
    }

    var duration = 2000L
    var callback: Callback? = null

    /**
     * The running animation. Setting it to null takes the front bar down, so a cancelled story
     * shows an empty bar.
     */
    var progressAnimation: PausableScaleAnimation? = null
        set(value) {
            field = value
            if (value == null) {
                frontProgressView.clearAnimation()
                frontProgressView.visibility = View.INVISIBLE
            }
        }

    init {
        setBackgroundColor(0x66FFFFFF)
        addView(frontProgressView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(maxProgressView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun startProgress() {
        maxProgressView.visibility = View.GONE
        progressAnimation?.apply {
            setAnimationListener(null)
            cancel()
        }
        val animation = PausableScaleAnimation().apply {
            duration = this@PausableProgressBar.duration
            interpolator = LinearInterpolator()
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    frontProgressView.visibility = View.VISIBLE
                    callback?.onStartProgress()
                }

                override fun onAnimationRepeat(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    callback?.onFinishProgress()
                }
            })
        }
        progressAnimation = animation
        frontProgressView.startAnimation(animation)
    }

    // Shows the bar full and stops its animation without telling the callback
    fun setMax() {
        progressAnimation?.apply {
            setAnimationListener(null)
            cancel()
        }
        progressAnimation = null
        maxProgressView.visibility = View.VISIBLE
    }

    // Shows the bar empty and stops its animation without telling the callback
    fun setMin() {
        progressAnimation?.apply {
            setAnimationListener(null)
            cancel()
        }
        progressAnimation = null
        maxProgressView.visibility = View.GONE
    }

    fun pauseProgress() {
        progressAnimation?.pause()
    }

    fun resumeProgress() {
        progressAnimation?.resume()
    }

    /**
     * Scales its view from zero to full width, from the left edge. While paused the start time
     * moves along with the clock, so the bar stands still.
     */
    class PausableScaleAnimation : ScaleAnimation(
        0f, 1f, 1f, 1f,
        Animation.ABSOLUTE, 0f,
        Animation.RELATIVE_TO_SELF, 0f
    ) {
        private var elapsedAtPause = 0L
        private var paused = false

        override fun getTransformation(currentTime: Long, outTransformation: Transformation, scale: Float): Boolean {
            if (paused && elapsedAtPause == 0L) {
                elapsedAtPause = currentTime - startTime
            }
            if (paused) {
                startTime = currentTime - elapsedAtPause
            }
            return super.getTransformation(currentTime, outTransformation, scale)
        }

        fun pause() {
            if (paused) return
            elapsedAtPause = 0
            paused = true
        }

        fun resume() {
            paused = false
        }
    }
}
