/*
 * Collects the article's bookmark state into a ProxyCollector; if the flow fails, it only stops
 * the loading indicator.
 */
package app.newsdetail.coroutines

import app.news.ui.ProxyCollector
import kotlinx.coroutines.flow.catch

suspend fun loadArticle(viewModel: MediaViewModel, articleId: Int?) {
    viewModel.repository.isBookmarked(articleId!!)
        .catch { stopLoading(viewModel) }
        .collect(ProxyCollector(2, viewModel))
}
