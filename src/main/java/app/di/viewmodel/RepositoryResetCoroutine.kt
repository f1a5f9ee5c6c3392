/*
 * Signs the user out from the profile edit view model: clears the in-memory authorization and
 * token, saves null user data, edits the settings DataStore with a clearing action, then emits a
 * reset event.
 */
package app.di.viewmodel

import app.news.data.ClearUserPrefsAction
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

class RepositoryResetCoroutine(val viewModel: ProfileEditViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val userData = viewModel.userData
        userData.isAuthorized = false
        userData.token = null
        userData.saveUserData(null)
        val settingsRepository = viewModel.settingsRepository
        @Suppress("UNCHECKED_CAST")
        settingsRepository.dataStore.edit(ClearUserPrefsAction(2, null) as suspend (MutablePreferences) -> Unit)
        viewModel.resetEvent.emit(Unit)
    }
}
