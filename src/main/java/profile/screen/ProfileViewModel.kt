package profile.screen

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.internal.measurement.k1_2
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import repository.ProfileRepository

class ProfileViewModel(
    val repository: ProfileRepository
) : ViewModel() {
    /**
     * replay = 1 keeps the last emitted value, so a new collector receives it at once.
     */
    val flow = MutableSharedFlow<Any?>(replay = 1)
    val pageFlow = flow.asSharedFlow()
    val loading = MutableLiveData<Boolean>()
    val pageTypes = listOf(PageType.MyComments, PageType.Answers)

    init {
        k1_2.b(this, repository.profileFlow, ProfileFlowCollector(this))
        // The token is read once here and reused for every refresh.
        val token = repository.token
        val refresh = NotificationCountRefresh(this, token)
        // Every emitted id launches a new notification request.
        k1_2.b(this, repository.notificationIdFlow) { lastNotificationId: Int ->
            refresh.refresh(lastNotificationId)
        }
    }
}
