package app.newsdetail.coroutines

import collectors.NewsFlowCollector
import kotlinx.coroutines.flow.catch

suspend fun loadArticle(viewModel: MediaViewModel, articleId: Int?) {
    // articleId must be non-null. Errors from the flow only end the loading state.
    viewModel.repository.loadArticleFlow(articleId!!)
        .catch { stopLoading(viewModel) }
        .collect(NewsFlowCollector(2, viewModel))
}
