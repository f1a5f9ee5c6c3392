/*
 * Waits on the smart search fragment's view model, streaming each PagingData into that fragment's
 * adapter. collectLatest cancels an unfinished submitData when newer data arrives.
 */
package app.news

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kz.lorvenia.tengrinewskotlin.ui.common.search.SmartSearchFragment

class ProjectStateCollector(
    private val fragment: SmartSearchFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) =
        fragment.viewModel.mediaStateFlow.collectLatest { fragment.adapter.submitData(it) }
}
