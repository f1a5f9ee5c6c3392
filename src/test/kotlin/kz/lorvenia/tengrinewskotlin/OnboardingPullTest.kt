/*
 * Checks that dragging the onboarding stories down closes them and records them as passed. The
 * Choreographer is paused so frames follow the looper's clock, and runFrames moves that clock on.
 * A hand-built gesture is dispatched to the pull layout. Robolectric draws nothing, so the test
 * draws the dialog's window each frame until the dismissal has played out.
 */
package kz.lorvenia.tengrinewskotlin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/** Pulling the onboarding stories down, on a first start (a class of its own: the passed state lasts as long as the JVM). */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OnboardingPullTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun pullingTheStoriesDownDismissesThemAsPassed() {
        // Must be set before the activity is built, so the stories' animations are timed from the
        // start.
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // 3.5 s of frames, enough for the onboarding dialog to appear on a first start.
        runFrames(3500)
        val onboarding = activity.onboarding()!!
        val layout = onboarding.requireView().findViewById<View>(R.id.pullToDismiss)
        val down = SystemClock.uptimeMillis()
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300f, 300f, 0))
        // 16 moves, 16 ms apart, each 50 px lower: the finger ends 800 px below where it went
        // down, from y 300 to y 1100.
        for (i in 1..16) layout.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, 300f, 300f + i * 50, 0))
        // The UP is at down + 300 ms, after the last move at down + 256 ms, and at the last move's
        // point.
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, 300f, 1100f, 0))
        // The stories settle off the screen in drawn frames, and Robolectric draws none: the test draws them.
        val window = onboarding.dialog!!.window!!.decorView
        // A bitmap the size of the dialog's window gives the canvas that draw needs.
        val canvas = Canvas(Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888))
        // At most 100 frames. Drawing stops once the dialog is gone, while the clock still runs
        // on.
        repeat(100) {
            if (activity.onboarding() != null) window.draw(canvas)
            runFrames(ShadowChoreographer.getFrameDelay().toMillis())
        }
        assertNull(activity.onboarding())
        // The flow's latest value is true once the stories count as passed.
        assertEquals(true, activity.viewModel.onboardingFlow.replayCache.last())
    }
}
