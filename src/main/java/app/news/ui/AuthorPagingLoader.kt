/*
 * Builds a TagNewsCollector from the repository and id, then routes every value it emits through a
 * flow into a kind 0 ProxyCollector bound to this view model.
 */
package app.news.ui

import app.news.data.TagNewsCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flow

class AuthorPagingLoader(
    private val viewModel: NewsViewModel,
    private val id: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repo = viewModel.repository
        val config = TagNewsCollector(repo, id)
        flow { config.collect(this) }.collect(ProxyCollector(0, viewModel))
    }
}
