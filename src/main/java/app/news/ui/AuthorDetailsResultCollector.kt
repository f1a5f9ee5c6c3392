package app.news.ui

import kz.lorvenia.tengrinewskotlin.ui.common.author.AuthorDetailsFragment
import androidx.paging.PagingData
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel

/**
 * Hands each collected page set straight to the fragment's adapter.
 */
class AuthorDetailsResultCollector(private val fragment: AuthorDetailsFragment) : suspend (PagingData<MainNewsModel>) -> Unit {
    override suspend fun invoke(value: PagingData<MainNewsModel>) {
        fragment.adapter.submitData(value)
    }
}
