/*
 * Fetches event content for a news id through the remote source's safeCall wrapper and emits the
 * data to pageFlow.
 */
package app.newsdetail.coroutines

import app.api.getEventContent
import app.core.ResultStatus

suspend fun loadNews(viewModel: MediaViewModel, newsId: Int) {
    val apiHandler = viewModel.repository.remoteSource
    val response = apiHandler.safeCall { apiHandler.getEventContent(newsId) }
    // Results that are not a success, and successes with null data, are dropped without emitting
    // anything.
    if (response.status == ResultStatus.SUCCESS) {
        response.data?.let {
            viewModel.pageFlow.emit(it)
        }
    }
}
