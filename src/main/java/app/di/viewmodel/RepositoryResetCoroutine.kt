package app.di.viewmodel

import app.news.data.ClearUserPrefsAction
import app.tls.Flow
import kotlinx.coroutines.CoroutineScope

class RepositoryResetCoroutine(val viewModel: ProfileEditViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val userData = viewModel.userData
        userData.isAuthorized = false
        userData.token = null
        userData.saveUser(null)
        val settingsRepository = viewModel.settingsRepository
        Flow.edit(settingsRepository.dataStore, ClearUserPrefsAction(2, null))
        // The reset event is raised last, so observers see the user data and stored preferences
        // already cleared.
        viewModel.resetEvent.update(Unit)
    }
}
