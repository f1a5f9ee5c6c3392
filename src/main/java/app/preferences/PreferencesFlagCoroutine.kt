/*
 * Runs a transform on mutable preferences and freezes the result; the file-level suppression lets
 * the internal freeze call compile.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.preferences

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

suspend fun flagPreferences(mutablePreferences: MutablePreferences, block: suspend (MutablePreferences) -> Preferences): MutablePreferences {
    // The block must return MutablePreferences, or this cast throws ClassCastException.
    val mutablePreferences = block(mutablePreferences) as MutablePreferences
    // Freezes the transformed preferences
    mutablePreferences.freeze()
    return mutablePreferences
}
