/*
 * Emits a single TagNewsResult that pairs a tag's own data flow with a paged flow of that tag's
 * news.
 */
package app.news.data

import androidx.paging.Pager
import androidx.paging.PagingConfig
import app.feed.TagNewsLoader
import kotlinx.coroutines.flow.FlowCollector
import kz.lorvenia.tengrinewskotlin.data.model.TagNewsResult

class TagNewsCollector(private val repository: NewsRepository, private val tagId: Int) {

    /**
     * Emits the tag data together with the paged news for the tag
     */
    suspend fun collect(flowCollector: FlowCollector<TagNewsResult>) {
        val tagNewsLoader = TagNewsLoader(repository.remoteSource, tagId)
        // The Pager's first paging source is the same loader whose tagFlow goes into the result.
        // Later refreshes get new loaders, because an invalidated paging source cannot be reused,
        // and tagFlow stays tied to the first loader.
        var firstLoader: TagNewsLoader? = tagNewsLoader

        val pager = Pager(
            config = PagingConfig(
                pageSize = 8
            ),
            pagingSourceFactory = {
                firstLoader?.also { firstLoader = null } ?: TagNewsLoader(repository.remoteSource, tagId)
            }
        )

        val result = TagNewsResult(
            tagNewsLoader.tagFlow,
            pager.flow,
        )

        flowCollector.emit(result)
    }
}
