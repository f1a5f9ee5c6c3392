/*
 * Runs a tracker's screen-time accounting once per second, persisting the running total and
 * raising a one-time signal at the threshold.
 */
package app.usage

import android.os.SystemClock
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay

internal class ScreenTimeLoop(private val tracker: ScreenTimeTracker) {
    /**
     * Loops forever and ends only when its coroutine is cancelled at one of the delay calls.
     */
    suspend fun run() {
        while (true) {
            if (!tracker.paused) {
                val now = SystemClock.elapsedRealtime()
                // The delta is measured from tracker.lastTick. That value should hold a recent
                // elapsedRealtime reading when tracking resumes, or the gap while paused is
                // counted.
                val delta = now - tracker.lastTick
                tracker.totalScreenTime += delta
                tracker.lastTick = now

                // The flag is saved here before it may flip below, so a newly set true reaches
                // prefs on the next tick.
                tracker.prefs.edit()
                    .putLong("totalScreenTime", tracker.totalScreenTime)
                    .putBoolean("isExceeded", tracker.isExceeded)
                    .apply()

                // Signal once when the accumulated screen time reaches 40 minutes
                if (!tracker.isExceeded && tracker.totalScreenTime >= TimeUnit.MINUTES.toMillis(40L)) {
                    tracker.isExceeded = true
                    delay(400L)
                    // The flow has no replay, so if no collector is active when this emits, the
                    // signal is lost.
                    tracker.signals.emit(true)
                }
            }
            delay(1_000L)
        }
    }
}
