/*
 * Hands each PagingData emission to the fragment's adapter, suspending until submitData returns.
 */
package news.page

import androidx.paging.PagingData
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import news.ui.MainNewsAdapter

class NewsStateCollector(
    private val fragment: NewsPageFragment
) {
    suspend fun collect(loadStates: PagingData<MainNewsModel>) {
        (fragment.adapterLazy.value as MainNewsAdapter?)?.submitData(loadStates)
    }
}
