/*
 * Pages comments for one discussion id and interval from the API. Each comment and reply is
 * overlaid with the user's like or dislike type stored in the local database. load requests a page
 * and publishes the member data with its statistics on pageState. It then merges the stored rates
 * through attachRates. Page keys start at 1 and step by one, and getRefreshKey restores the key
 * nearest the scroll anchor.
 */
package app.feed

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.api.ApiRepository
import app.api.CommentsByIntervalRequest
import app.core.ResultStatus
import app.database.DatabaseGateway
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import kz.lorvenia.tengrinewskotlin.data.model.comment.UserRatingDetailsResponse

/**
 * <p>Логика:</p>
 * - Загружает страницы комментариев с пагинацией
 * - Для каждой загруженной страницы делает дополнительный запрос для получения статусов лайков/дизлайков
 * - Объединяет данные: комментарии + статусы оценок
 *
 * <p>Используемые модели:</p>
 * - Comment - модель комментария
 * - CommentRate - статус лайка/дизлайка пользователя
 */
class CommentPagingSource(val apiService: ApiRepository,
                          val sessionStore: DatabaseGateway,
                          val userId: String,
                          val intervalType: IntervalType
):
    PagingSource<Int, Comment>() {

    // Последние данные пользователя вместе с его статистикой
    val pageState = MutableSharedFlow<UserDataModel?>(replay = 1)

    /**
     * Read-only view of pageState; with replay 1, a new collector gets the latest member data at
     * once.
     */
    val pager = pageState.asSharedFlow()

    override fun getRefreshKey(state: PagingState<Int, Comment>): Int? {

        // Example: an anchor page with prevKey 2 gives 3, and the first page (prevKey null,
        // nextKey 2) gives 1. There is no key when there is no anchor.
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Comment> {
       return try {
            // A null key on the first load means page 1.
            val currentPage = params.key ?: 1
            val result = apiService.execute(CommentsByIntervalRequest<UserRatingDetailsResponse>(kind = 1,
                repository = apiService,
                limit  = params.loadSize,
                page = currentPage,
                discussionId = userId,
                language = intervalType.typeName))
           // Published before the status check, so member data from a failed response, or null,
           // still reaches pager.
           pageState.tryEmit(result.data?.member?.copy(statistics = result.data?.statistics))
           val commentsData = result.data?.commentList
           // An empty or missing comment list marks the last page.
           val endOfPagination = commentsData.isNullOrEmpty()
           val comments = commentsData?.toMutableList() ?: arrayListOf()
           val commentsWithRate = attachRates(comments)?.toMutableList() ?: arrayListOf()

            // An empty list ends paging with an empty Page.
            if (result.status == ResultStatus.SUCCESS &&
                result.data != null  &&
                (commentsWithRate.isNotEmpty() || endOfPagination)) {
                // Example: page 3 that is not the end gets prevKey 2 and nextKey 4; page 1 gets no
                // prevKey.
                LoadResult.Page(data = commentsWithRate,
                    prevKey = if (currentPage == 1) null else currentPage - 1,
                    nextKey = if (endOfPagination) null else currentPage + 1)
            } else {
                // A non-success status or null data ends here as an error result.
                return LoadResult.Error(Exception("No Response"))
            }
        } catch (e: Exception) {
            // Any exception from the request or the database read becomes an error result instead
            // of propagating.
            LoadResult.Error(e)
        }
    }

    /**
     * Returns the list unchanged when it is empty or when no rates are stored. Otherwise it copies
     * each comment and its replies with the stored rateType matched by id.
     */
    suspend fun attachRates(comments: List<Comment>?): List<Comment>? {
        if (comments != null && comments.isEmpty()) return comments
        // The database read runs on the IO dispatcher.
        val rates = withContext(Dispatchers.IO) { sessionStore.getCommentData() }
        if (rates.isEmpty()) return comments
        // Keys are commentId converted to strings; for duplicate commentIds the last entry wins.
        val ratesMap = rates.associateBy { rate -> rate.commentId.toString() }
        return comments?.map { comment ->
            val rateEntity = ratesMap[comment.id]
            // A comment with no stored rate gets a null rateType, replacing any value from the
            // API.
            val rateType = rateEntity?.rateType
            comment.copy(
                rateType = rateType,
                replys = comment.replys?.map { reply ->
                    val replyRateEntity = ratesMap[reply.id]
                    // Replies follow the same rule, and a null reply list stays null.
                    reply.copy(rateType = replyRateEntity?.rateType)
                }
            )
        }
    }
}
