/*
 * Waits 300 ms, then reloads the detail fragment's web content from the view model's current URL.
 */
package app.newsdetail.coroutines

import kotlinx.coroutines.delay
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.NewsDetailFragment

suspend fun delayedRefresh(fragment: NewsDetailFragment) {
    delay(300L)
    fragment.loadWebContent(fragment.newsViewModel.currentUrl)
}
