package app.di.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.AppPreferences
import app.core.NetworkResult
import app.core.collectInViewModel
import app.news.data.SettingsRepository
import app.news.data.UserDataViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.data.model.Language

/**
 * State of the settings screen and its sheets (name, theme, logout, profile deletion).
 */
class ProfileEditViewModel(
    val settingsRepository: SettingsRepository,
    val userData: UserDataViewModel,
    val preferences: AppPreferences
) : ViewModel() {

    // News text size
    val settingsFlow = settingsRepository.newsSizeFlow

    // Language; fed from the stored one by LanguageSaveCoroutine
    val languageFlow = MutableSharedFlow<Language>(replay = 1)

    // Raised once the user data and stored preferences are cleared (logout, profile deletion)
    val resetEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    // Result of a name change; the buffer lets tryEmit hand it on without suspending
    val pageFlow = MutableSharedFlow<NetworkResult<*>>(extraBufferCapacity = 1)

    // Remember token of the signed-in user, sent with profile edits
    var userId = ""

    val user get() = userData.userData
    val apiRepository get() = userData.api

    init {
        collectInViewModel(this, settingsRepository.languageFlow, LanguageSaveCoroutine(this))
        collectInViewModel(this, settingsRepository.tokenFlow) { token: String -> userId = token }
    }

    fun saveName(name: String) {
        viewModelScope.launch { UpdateNameCoroutine(name, this@ProfileEditViewModel).invoke() }
    }

    fun saveTheme(mode: Int) {
        viewModelScope.launch { ReloadCommentsCoroutine(this@ProfileEditViewModel, mode).invoke() }
    }

    fun logout() {
        viewModelScope.launch(block = RepositoryResetCoroutine(this))
    }

    // The service has no deletion call: the account is signed out and its local data cleared, as
    // on logout.
    fun deleteProfile() {
        viewModelScope.launch(block = RepositoryResetCoroutine(this))
    }
}
