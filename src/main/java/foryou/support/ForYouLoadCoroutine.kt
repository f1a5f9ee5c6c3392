package foryou.support

import androidx.datastore.preferences.core.edit
import app.news.data.PreferenceKeys

suspend fun ForYouLoadCoroutine(owner: ForYouViewModel) {
    val repo = owner.settings
    // The settings dataStore records that the user's interests are filled in.
    repo.dataStore.edit { it[PreferenceKeys.isInterestsFilled] = true }
}
