/*
 * Passes each PagingData emission to the saved-news fragment's adapterNews, suspending for as long
 * as submitData does.
 */
package app.news.observers

import androidx.paging.PagingData
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.saved.SavedNewsFragment

suspend fun SavedNewsFragment.submitSaved(
    value: PagingData<MainNewsModel>
) {
    adapterNews.submitData(value)
}
