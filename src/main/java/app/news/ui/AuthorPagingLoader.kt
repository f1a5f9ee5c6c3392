package app.news.ui

import app.news.data.TagNewsCollector
import k5.v_2
import n5.a0_2

class AuthorPagingLoader(
    private val viewModel: ProfileViewModel2,
    private val id: Int,
) : suspend (v_2) -> Unit {
    /**
     * Results go through ProxyCollector kind 0, which starts tag and paging collections on
     * viewModel.
     */
    override suspend fun invoke(scope: v_2) {
        val repo = viewModel.repository
        val config = TagNewsCollector(repo, id, null)
        a0_2(config).b(ProxyCollector(0, viewModel))
    }
}
