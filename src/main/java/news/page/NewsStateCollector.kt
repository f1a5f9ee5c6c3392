package news.page

import news.ui.MainNewsAdapter
import paging.PageData

class NewsStateCollector(
    private val fragment: NewsPageFragment
) {
    /**
     * A null adapter drops the page without error; otherwise each emitted page is handed to the
     * adapter.
     */
    suspend fun collect(loadStates: PageData) {
        (fragment.adapterLazy.value as MainNewsAdapter?)?.submitPage(loadStates)
    }
}
