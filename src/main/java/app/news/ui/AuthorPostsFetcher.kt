package app.news.ui

import app.api.PagedApiContinuation
import k5.v_2

class AuthorPostsFetcher(
    private val viewModel: ProfileViewModel2,
    private val id: Int,
) : suspend (v_2) -> Unit {
    /**
     * Runs the API call for id and hands its result to detailsFlow.
     */
    override suspend fun invoke(scope: v_2) {
        val detailsFlow = viewModel.detailsFlow
        val api = viewModel.repository.api
        detailsFlow.h(api.execute(PagedApiContinuation(api, id, 0, null, 0)))
    }
}
