package foryou.support

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.news.data.NewsRepository
import app.news.data.SettingsRepository
import app.news.data.UserDataViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.enums.ProjectType

/**
 * The "For you" screen: its pages in tab order, the popular news list, and signals to rebind the
 * pages or move to one of them.
 */
class ForYouViewModel(
    val repository: NewsRepository,
    val userData: UserDataViewModel,
    val settings: SettingsRepository
) : ViewModel() {

    // Tab order: latest news, for you, guide, analytics, popular
    val pages: ArrayList<PageType> = arrayListOf(
        PageType.News,
        PageType.MyFeed,
        PageType.Guide,
        PageType.Articles,
        PageType.Popular
    )

    // Emits when the user's data changes, so the pages are bound again
    val updateFlow = userData.userFlow

    // Page to move to
    private val positionChannel = MutableSharedFlow<Int>(replay = 1)
    val positionFlow = positionChannel.asSharedFlow()

    // Popular news, cached for the life of this view model
    val popularNews = repository.getNewsFlow(ProjectType.POPULAR).cachedIn(viewModelScope)

    fun selectPosition(position: Int) {
        positionChannel.tryEmit(position)
    }
}
