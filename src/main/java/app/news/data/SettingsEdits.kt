package app.news.data

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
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

/**
 * Start-up read: opens the DataStore file once so later reads are served from memory.
 */
suspend fun SettingsRepository.init() {
    dataStore.data.first()
}

/**
 * The stored user token (remember_token); on a first start, the one the app then makes and stores.
 */
suspend fun SettingsRepository.getDefaultText(): String = tokenFlow.first { it.isNotEmpty() }
