/*
 * Pages comments for the Paging library, choosing the API request by commentType: the user's own
 * comments or answers, the comments of one news item, or top comments over an interval. load runs
 * that request through ApiRepository.execute and passes the list to applyCommentRates, which
 * overlays rate types stored in DatabaseGateway onto each comment and its replies. It then returns
 * a Page keyed by page numbers from 1. Any exception, including a failed status or a missing
 * token, request or interval, ends as LoadResult.Error.
 */
package app.feed

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.api.AddedCommentsRequest
import app.api.ApiRepository
import app.api.CommentsByIntervalRequest
import app.api.FeedRequest
import app.core.ResultStatus
import app.database.DatabaseGateway
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.enums.MyCommentType
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.TokenModel
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import kz.lorvenia.tengrinewskotlin.data.model.comment.CommentResponse
import kz.lorvenia.tengrinewskotlin.data.model.comment.CommentsRequest
import kz.lorvenia.tengrinewskotlin.data.model.comment.UserAddedCommentsResponse

class CommentsPagingSource(
    private val api: ApiRepository,
    private val commentService: DatabaseGateway,
    private val request: CommentsRequest? = null,
    private val token: TokenModel? = null,
    private val commentType: MyCommentType,
    private val interval: IntervalType? = IntervalType.WEEK,
    private val language: Language? = null,
) : PagingSource<Int, Comment>() {

    override fun getRefreshKey(state: PagingState<Int, Comment>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Comment> {
        return try {
            val page = params.key ?: 1
            // The size comes from Paging's loadSize, which can differ on the initial load, so the
            // limit sent may vary between calls.
            val pageSize = params.loadSize

            val status: ResultStatus
            val data: List<Comment>?
            when (commentType) {
                // Both kinds need a non-null token; otherwise token!! throws and the load ends as
                // LoadResult.Error.
                MyCommentType.MY_COMMENTS, MyCommentType.MY_ANSWERS -> {
                    // The request's first number is the limit and its second the offset.
                    val r = api.execute(
                        FeedRequest<UserAddedCommentsResponse>(
                            language,
                            commentType,
                            api,
                            pageSize,
                            page,
                            token!!,
                            interval,
                            1
                        )
                    )
                    status = r.status
                    data = r.data?.addedComments
                }

                MyCommentType.NEWS_COMMENTS -> {
                    // The request object passed in is overwritten in place on every load, so its
                    // limit and offset hold the latest page. With a null request the following
                    // request!! throws instead.
                    if (request != null) {
                        request.limit = pageSize
                        request.offset = page
                    }
                    val r = api.execute(
                        AddedCommentsRequest(
                            api = api,
                            request = request!!,
                        )
                    )
                    status = r.status
                    data = r.data?.commentsList
                }

                // TOP_COMMENTS needs a non-null interval. WEEK is the default.
                MyCommentType.TOP_COMMENTS -> {
                    // The request's first number is the limit and its second the offset.
                    val r = api.execute(
                        CommentsByIntervalRequest<List<Comment>>(
                            0,
                            api,
                            pageSize,
                            page,
                            interval!!.typeName,
                            language,
                        )
                    )
                    status = r.status
                    data = r.data
                }
            }

            // Stored rates are merged first. An empty list ends the list.
            val commentsWithRates = applyCommentRates(data ?: emptyList())?.toMutableList() ?: mutableListOf()

            if (status != ResultStatus.SUCCESS) {
                throw Exception("No Response")
            }

            LoadResult.Page(
                data = commentsWithRates,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (data?.isNotEmpty() == true) page + 1 else null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * Reads every stored rate on the IO dispatcher and indexes it by commentId converted to a
     * string, so comment ids are matched as strings. An empty list returns at once without a
     * database read, and an empty rate table returns the list unchanged.
     */
    private suspend fun applyCommentRates(comments: List<Comment>?): List<Comment>? {
        if (comments != null && comments.isEmpty()) return comments
        val rates = withContext(Dispatchers.IO) {
            commentService.getCommentData()
        }
        if (rates.isEmpty()) return comments
        val rateMap = rates.associateBy { it.commentId.toString() }

        return comments?.map { comment ->
            val commentRate = rateMap[comment.id]
            val replies = comment.replys?.map { reply ->
                reply.copy(rateType = rateMap[reply.id]?.rateType)
            }
            comment.copy(replys = replies, rateType = commentRate?.rateType)
        }
    }
}
