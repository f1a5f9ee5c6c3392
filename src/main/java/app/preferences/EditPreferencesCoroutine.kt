package app.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend fun editPreferences(src: MutablePreferences, transform: suspend (MutablePreferences) -> Unit): MutablePreferences {
    var mutated = false
    // Edits go to a copy of the source map, so the map of src is left unchanged.
    val preferencesMap = src.asMap().toMutableMap()
    val mutablePreferences = MutablePreferences(preferencesMap, mutated)
    transform(mutablePreferences)
    return mutablePreferences
}
