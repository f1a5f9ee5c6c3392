package app.ui.lambdas

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.collectInViewModel
import app.news.data.NewsRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.data.model.AnnouncementModel

/**
 * Announcement shown above the news list: urgent news, the mourning banner or a live stream.
 */
class NotificationViewModel(val repository: NewsRepository) : ViewModel() {
    // While true only the refresh spinner follows the list's loading state.
    var isEnabled = false

    // The latest announcement; replay = 1 hands it to a recreated view
    val pageFlow = MutableSharedFlow<AnnouncementModel>(replay = 1)
    val announcementLiveData = pageFlow.asSharedFlow()

    init {
        // Each repository flow holds the last response of its request; any announcement they
        // carry is shown.
        collectInViewModel(this, repository.bookmarkFlow) { result ->
            (result?.data as? AnnouncementModel)?.let { AnnouncementSaveLambda(this, it).save() }
        }
        collectInViewModel(this, repository.historyFlow) { result ->
            (result?.data as? AnnouncementModel)?.let { AnnouncementSaveLambda(this, it).save() }
        }
        collectInViewModel(this, repository.liveFlow) { result ->
            result?.data?.let { AnnouncementSaveLambda(this, it).save() }
        }
        loadAnnouncement()
    }

    fun loadAnnouncement() {
        viewModelScope.launch { RefreshSuspendLambda(this@NotificationViewModel).refresh() }
    }
}
