package kz.lorvenia.tengrinewskotlin

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager.widget.ViewPager
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import kz.lorvenia.tengrinewskotlin.ui.common.onboarding.OnboardingDialogFragment
import kz.lorvenia.tengrinewskotlin.ui.main_container.MainContainerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * Runs the main looper's clock [ms] ahead a frame at a time (an animation moves on by one frame's time
 * each frame), with some real time for the settings read on other threads.
 */
internal fun runFrames(ms: Long) {
    val frame = ShadowChoreographer.getFrameDelay()
    repeat((ms / frame.toMillis()).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(frame)
        if (it % 10 == 0) Thread.sleep(10)
    }
}

internal fun MainActivity.onboarding(): OnboardingDialogFragment? {
    val host = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
    val container = host.childFragmentManager.fragments.filterIsInstance<MainContainerFragment>().single()
    return container.childFragmentManager.findFragmentByTag("onboarding") as OnboardingDialogFragment?
}

/** The onboarding stories on a first start: their timer, taps, and the passed state kept for the next start. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OnboardingTest {

    @After
    fun tearDown() = stopKoin()

    private fun tap(view: View, x: Float, y: Float) {
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun firstStartShowsTheStoriesWhichTimeAndTapOnThenRecordThemPassed() {
        // Frames follow the looper's clock (by default each frame request moves the clock on at once,
        // which runs a 30 s animation out within one idle).
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runFrames(3500)
        val onboarding = activity.onboarding()!!
        assertTrue(onboarding.dialog!!.isShowing)
        val pager = onboarding.requireView().findViewById<ViewPager>(R.id.pager)
        assertEquals(0, pager.currentItem)
        runFrames(6100)
        assertEquals(1, pager.currentItem)

        val layout = onboarding.requireView().findViewById<View>(R.id.pullToDismiss)
        val metrics = activity.resources.displayMetrics
        tap(layout, metrics.widthPixels * 0.75f, metrics.heightPixels * 0.5f)
        assertEquals(2, pager.currentItem)
        tap(layout, metrics.widthPixels * 0.25f, metrics.heightPixels * 0.5f)
        assertEquals(1, pager.currentItem)
        // A tap in the top fifth changes nothing.
        tap(layout, metrics.widthPixels * 0.75f, metrics.heightPixels * 0.1f)
        assertEquals(1, pager.currentItem)

        runFrames(4 * 6000 + 500)
        assertNull(activity.onboarding())
        assertEquals(true, activity.viewModel.onboardingFlow.replayCache.last())
        assertEquals(View.GONE, activity.binding.webView.visibility)

        // The next start reads it passed and shows the main screen without the stories.
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runFrames(4000)
        assertNull(next.onboarding())
        assertEquals(true, next.viewModel.onboardingFlow.replayCache.last())
        assertEquals(View.GONE, next.binding.webView.visibility)
    }
}
