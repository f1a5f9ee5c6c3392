/*
 * Holds the mutable screen-time state that ScreenTimeLoop reads and updates, restoring the total
 * and the exceeded flag from "RalraviaPrefs" when constructed.
 */
package app.usage

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class ScreenTimeTracker(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("RalraviaPrefs", Context.MODE_PRIVATE)
    /**
     * Measured in elapsedRealtime milliseconds and zero until set by a caller.
     */
    var lastTick = 0L
    var totalScreenTime = prefs.getLong("totalScreenTime", 0L)
    var paused = false
    var job: Job? = null
    var isExceeded = prefs.getBoolean("isExceeded", false)
    /**
     * Has no replay or buffer, so emit suspends until current collectors receive the value.
     */
    val signals = MutableSharedFlow<Boolean>()
    val signaler: SharedFlow<Boolean> = signals.asSharedFlow()
}
