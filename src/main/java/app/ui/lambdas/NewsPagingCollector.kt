/*
 * Hands one PagingData snapshot of news to the fragment's news adapter, suspending for as long as
 * submitData does.
 */
package app.ui.lambdas

import androidx.paging.PagingData
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.home.news.NewsFragment

class NewsPagingCollector(
    val fragment: NewsFragment,
    private val item: PagingData<MainNewsModel>,
) {
    suspend fun submit() {
        fragment.newsAdapter.submitData(item)
    }
}
