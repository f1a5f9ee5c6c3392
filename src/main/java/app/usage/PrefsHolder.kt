/*
 * Exposes the shared "RalraviaPrefs" preferences as a plain field for Java callers.
 */
package app.usage

import android.content.Context
import android.content.SharedPreferences

class PrefsHolder(val context: Context) {
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences("RalraviaPrefs", Context.MODE_PRIVATE)
}
