/*
 * Hands each PagingData it receives to the fragment's adapter through submitData, suspending for
 * as long as submitData does.
 */
package press.release.news

import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.menu_container.press_release.PressReleaseFragment
import androidx.paging.PagingData

class PressReleaseCollector(
    private val fragment: PressReleaseFragment
) : suspend (PagingData<MainNewsModel>) -> Unit {
    override suspend fun invoke(value: PagingData<MainNewsModel>) {
        fragment.adapter.submitData(value)
    }
}
