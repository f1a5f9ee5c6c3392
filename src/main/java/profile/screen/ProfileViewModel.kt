/*
 * Holds the profile screen's state and starts two collectors when it is created. User updates from
 * the repository go through UserDataSaveCoroutine. Each last-seen notification id from settings
 * triggers a refresh that sets loading.
 */
package profile.screen

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.collectInViewModel
import app.news.data.SettingsRepository
import app.news.data.UserDataViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel

class ProfileViewModel(
    val repository: UserDataViewModel,
    val settings: SettingsRepository
) : ViewModel() {
    /**
     * A replay of 1 gives a late pageFlow subscriber the last emitted value.
     */
    val flow = MutableSharedFlow<Any?>(replay = 1)
    val pageFlow = flow.asSharedFlow()
    val loading = MutableLiveData<Boolean>()
    // The signed-in user, null once signed out
    val userData = MutableLiveData<UserDataModel?>()
    val pageTypes = listOf(PageType.MyComments, PageType.Answers)

    init {
        @Suppress("UNCHECKED_CAST")
        collectInViewModel(this, repository.userFlow, UserDataSaveCoroutine(this, null) as suspend (UserDataModel?) -> Unit)
        // The token is read once at construction, and a null token is passed on as an empty
        // string.
        val token = repository.token ?: ""
        val refresh = NotificationCountRefresh(this, token)
        collectInViewModel(this, settings.lastSeenNtfFlow) { lastNotificationId: Int ->
            refresh.refresh(lastNotificationId)
        }
    }
}
