package app.comments

import androidx.paging.Pager
import androidx.paging.PagingConfig
import app.feed.CommentsPagingSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kz.lorvenia.tengrinewskotlin.data.enums.MyCommentType
import kz.lorvenia.tengrinewskotlin.data.enums.SortType
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.comment.CommentsRequest
import kz.lorvenia.tengrinewskotlin.ui.common.comments.bottom_comments.CommentsFragment

/**
 * Loads the comments of the open news in the given order and hands every page set to the
 * fragment's adapter. The selected comment, if any, is sent with the request.
 */
class CommentsLoadTask(
    private val fragment: CommentsFragment,
    private val language: Language?,
    private val type: SortType,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val news = fragment.pageState.mainNews
        val request = CommentsRequest(
            news?.id ?: 0, 8, 1, language?.projectLang ?: "portal_ru", type.sortName,
            news?.type ?: "News", fragment.commentsState.lastQuery.toIntOrNull()
        )
        val service = fragment.commentsState.service
        val pager = Pager(PagingConfig(pageSize = 8)) {
            CommentsPagingSource(service.config, service.repository, request, commentType = MyCommentType.NEWS_COMMENTS)
        }
        pager.flow.collectLatest { ResultCollectAction(fragment).run(it) }
    }
}
