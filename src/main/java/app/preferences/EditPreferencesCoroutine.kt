package app.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend fun editPreferences(src: MutablePreferences, transform: suspend (MutablePreferences) -> Unit): MutablePreferences {
    // Edits go to an unfrozen copy of the source map, so the map of src is left unchanged.
    val mutablePreferences = src.toMutablePreferences()
    transform(mutablePreferences)
    return mutablePreferences
}
