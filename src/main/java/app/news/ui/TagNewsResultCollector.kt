package app.news.ui

import kz.lorvenia.tengrinewskotlin.ui.common.author.TagNewsFragment
import androidx.paging.PagingData
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel

/**
 * Hands each collected page set straight to the fragment's adapter.
 */
class TagNewsResultCollector(private val fragment: TagNewsFragment) : suspend (PagingData<MainNewsModel>) -> Unit {
    override suspend fun invoke(value: PagingData<MainNewsModel>) {
        fragment.adapter.submitData(value)
    }
}
