/*
 * Waits on the search fragment's view model, streaming each PagingData into the fragment's
 * adapter. collectLatest cancels an unfinished submitData when newer data arrives.
 */
package app.news

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kz.lorvenia.tengrinewskotlin.ui.common.search.SearchFragment

class NewsStateCollector(
    private val fragment: SearchFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) =
        fragment.viewModel.mediaStateFlow.collectLatest { fragment.adapter.submitData(it) }
}
