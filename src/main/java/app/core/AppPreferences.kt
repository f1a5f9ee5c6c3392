/*
 * Opens the app's private preferences file once and keeps a single editor from it for callers to
 * share.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences

class AppPreferences(context: Context) {
    val preferences: SharedPreferences
    val editor: SharedPreferences.Editor

    init {
        preferences = context.getSharedPreferences("RalraviaPrefs", Context.MODE_PRIVATE)
        editor = preferences.edit()
    }
}
