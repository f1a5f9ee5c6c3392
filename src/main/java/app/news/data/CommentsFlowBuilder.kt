/*
 * Emits one UserDetailsComments built from the pair's config and repository, the module name and
 * the interval. It pairs the pager field of a prebuilt CommentPagingSource with the flow of a
 * Pager with page size 8. That Pager's factory hands out the same prebuilt source first.
 */
package app.news.data

import androidx.paging.Pager
import androidx.paging.PagingConfig
import app.feed.CommentPagingSource
import kotlinx.coroutines.flow.FlowCollector
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.model.comment.UserDetailsComments

class CommentsFlowBuilder(
    private val pair: ConfigHolderPair,
    private val moduleName: String,
    private val intervalType: IntervalType
) : suspend (FlowCollector<Any?>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>) {
        val api = this.pair.getConfig()
        val repository = this.pair.getRepository()

        // One source instance feeds both the pager field and the first load of the Pager below;
        // later factory calls (after invalidation) build a new source.
        val myCommentPagingSource = CommentPagingSource(api, repository, this.moduleName, intervalType)
        // Captured by the factory lambda, so the flag lasts across all of the Pager's calls to it
        // and the prebuilt source is returned at most once.
        var sourceUsed = false
        collector.emit(
            UserDetailsComments(
                myCommentPagingSource.pager,
                Pager(PagingConfig(pageSize = 8)) {
                    if (!sourceUsed) {
                        sourceUsed = true
                        myCommentPagingSource
                    } else {
                        CommentPagingSource(api, repository, this.moduleName, intervalType)
                    }
                }.flow
            )
        )
    }
}
