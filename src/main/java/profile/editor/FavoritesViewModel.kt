package profile.editor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.NetworkResult
import app.core.collectInViewModel
import app.news.data.SettingsRepository
import app.news.data.UserDataViewModel
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * State of the profile editing dialog: the avatar list, the picked avatar and the typed name.
 */
class FavoritesViewModel(
    val settings: SettingsRepository,
    val repository: UserDataViewModel
) : ViewModel() {

    // Avatar picked in the grid; starts as the stored one once the list arrives
    var avatarUrl = ""

    // Name typed in the dialog, stored before the save request runs
    var name = ""

    // Remember token of the signed-in user, sent with both save requests
    var userId = ""

    // Avatar list result, loaded by StateCollector
    val avatarList = MutableLiveData<NetworkResult<List<String>>>()

    // Results of the two save requests: name (pageFlow) and avatar (resultFlow)
    val pageFlow = MutableSharedFlow<Boolean>(replay = 1)
    val resultFlow = MutableSharedFlow<Boolean>(replay = 1)

    val user get() = repository.userData

    init {
        user?.avatar?.let { avatarUrl = it }
        collectInViewModel(this, settings.tokenFlow) { token: String -> userId = token }
    }
}
