package app.evrirel

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.collectLatest
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.enums.ProjectType

// Loads the top discussions for the interval and hands every new paging data to the adapter.
suspend fun fetchInterval(n: EvriRelFragment, it: IntervalType) {
    val viewModel = n.viewModel
    val language = n.userSettings.language
    // cachedIn keeps loaded pages in viewModelScope, so they outlive this collector.
    viewModel.settings
        .getNewsFlow(ProjectType.TOP_DISCUSSION, language, it)
        .cachedIn(viewModel.viewModelScope)
        .collectLatest {
            // submitData suspends; collectLatest cancels it when newer paging data arrives.
            n.newsAdapter.submitData(it)
        }
}
