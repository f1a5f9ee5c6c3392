/*
 * Executes one PagedApiContinuation request typed for AuthorNewsResponse with the given id and
 * emits whatever execute returns into the view model's newsChannel. If execute throws, nothing is
 * emitted.
 */
package app.news.ui

import app.api.PagedApiContinuation
import kotlinx.coroutines.CoroutineScope
import kz.lorvenia.tengrinewskotlin.data.model.AuthorNewsResponse

class AuthorPostsFetcher(
    private val viewModel: NewsViewModel,
    private val id: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val detailsFlow = viewModel.newsChannel
        val api = viewModel.repository.remoteSource
        detailsFlow.emit(api.execute(PagedApiContinuation<AuthorNewsResponse>(api, id, 0, null, 0)))
    }
}
