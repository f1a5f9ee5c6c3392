package app.news.data

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.launch

/**
 * Stores a new Firebase messaging token under firebaseToken, in this holder's own scope.
 */
fun ViewModelFactory.updateToken(token: String) {
    scope.launch {
        settings.dataStore.edit { it[PreferenceKeys.firebaseToken] = token }
    }
}

/**
 * Stores the signed-in user's name and phone (first and second of the pair).
 */
suspend fun SettingsRepository.saveProfile(profile: Pair<String, String>) {
    dataStore.edit {
        it[PreferenceKeys.userName] = profile.first
        it[PreferenceKeys.userPhone] = profile.second
    }
}
