/*
 * Holds the search state for the search screens and publishes results on replaying shared flows.
 * submitSearch picks a path from smartSearchEnabled. One path sends a single AI request whose
 * NetworkResult goes to projectEvents. The other builds a paged news search whose PagingData goes
 * to mediaEvents. setDateRange stores a new range and reruns the paged search when a query exists.
 * With replay 1, a collector that subscribes late still gets the last result.
 */
package app.news

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.api.ChatApiContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.enums.LanguageType
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import app.news.data.NewsRepository
import app.news.data.TagNewsSourceProvider
import app.core.NetworkResult
import androidx.paging.PagingSource
import kz.lorvenia.tengrinewskotlin.data.model.search.AiSearchResponse

class SearchViewModel(
    private val repository: NewsRepository
) : ViewModel() {
    /**
     * Null until the first paged search, which sets a one-week default. After that only
     * setDateRange replaces it.
     */
    private var dateRange: Pair<String, String>? = null

    // When set, searches go through the AI endpoint instead of the paged news search
    var smartSearchEnabled: Boolean = false

    var pageType: PageType = PageType.News

    var defaultDateRange: Pair<Long?, Long?>? = null

    var languageType: LanguageType = LanguageType.RUSSIAN

    val newsEvents = MutableSharedFlow<Any>(replay = 1)
    val newsStateFlow: SharedFlow<Any> = newsEvents.asSharedFlow()

    /**
     * replay = 1 keeps the newest PagingData for new collectors, such as a recreated fragment.
     */
    private val mediaEvents = MutableSharedFlow<PagingData<MainNewsModel>>(
        replay = 1, onBufferOverflow = BufferOverflow.SUSPEND
    )
    val mediaStateFlow: SharedFlow<PagingData<MainNewsModel>> = mediaEvents.asSharedFlow()

    private val projectEvents = MutableSharedFlow<NetworkResult<AiSearchResponse>>(
        replay = 1, onBufferOverflow = BufferOverflow.SUSPEND
    )
    val projectStateFlow: SharedFlow<NetworkResult<AiSearchResponse>> = projectEvents.asSharedFlow()

    var searchText: String = ""
        private set

    private var searchJob: Job? = null

    fun submitSearch(searchText: String) {
        // The text is stored at once, before any coroutine runs, so setDateRange sees the query
        // even in AI mode.
        this.searchText = searchText
        if (smartSearchEnabled) {
            // Each call starts its own IO coroutine; earlier AI requests are not cancelled.
            viewModelScope.launch(Dispatchers.IO) {
                this@SearchViewModel.searchText = searchText
                val srch = pageType.getAiUrl(languageType)
                val remoteSource = repository.remoteSource
                val query = remoteSource.execute(
                    ChatApiContinuation<AiSearchResponse>(remoteSource, searchText, srch, null, 1)
                )
                projectEvents.emit(query)
            }
        } else {
            loadSearchResults(searchText)
        }
    }

    /**
     * Each call builds a fresh Pager with pages of 8 items, bound to the current text and date
     * range.
     */
    fun loadSearchResults(searchText: String) {
        this.searchText = searchText
        if (dateRange == null) {
            dateRange = IntervalType.WEEK.getDateRange()
        }
        // Never null here, because the default was just filled in above.
        val pair = dateRange!!
        val first = pair.first
        val second = pair.second
        val flow = Pager(
            config = PagingConfig(pageSize = 8),
            initialKey = null,
            pagingSourceFactory = { TagNewsSourceProvider(repository, searchText, first, second)() as PagingSource<Int, MainNewsModel> }
        ).flow
        val cachedFlow = flow.cachedIn(viewModelScope)
        // Cancelling first stops pages of an older query from reaching mediaEvents after the new
        // one starts.
        searchJob?.cancel()
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            cachedFlow.collectLatest { mediaEvents.emit(it) }
        }
    }

    fun setDateRange(str: String, str2: String) {
        dateRange = Pair(str, str2)
        // With an empty query the range is only stored and is used by the next search.
        if (searchText.length > 0) {
            loadSearchResults(searchText)
        }
    }
}
