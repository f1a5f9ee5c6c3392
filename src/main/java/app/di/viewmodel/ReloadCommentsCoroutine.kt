/*
 * Suspends while writing the given page value into the settings data store under the appTheme
 * preference key.
 */
package app.di.viewmodel

import androidx.datastore.preferences.core.edit
import app.news.data.PreferenceKeys

class ReloadCommentsCoroutine(val host: ProfileEditViewModel, val page: Int) {
    suspend operator fun invoke() {
        host.settingsRepository.dataStore.edit { it[PreferenceKeys.appTheme] = page }
    }
}
