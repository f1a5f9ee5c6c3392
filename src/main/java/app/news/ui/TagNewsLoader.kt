package app.news.ui

import androidx.paging.PagingData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.common.author.TagNewsFragment

/**
 * Collects the view model's existing news pages (projectFlow) rather than building a new pager.
 */
class TagNewsLoader(private val fragment: TagNewsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val vm = fragment.tagNewsViewModel
        @Suppress("UNCHECKED_CAST")
        vm.projectFlow.collect { TagNewsResultCollector(fragment)(it as PagingData<MainNewsModel>) }
    }
}
