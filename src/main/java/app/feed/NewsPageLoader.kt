/*
 * Pages a news feed for the Paging library by page number, starting from 1. Each load sends a
 * FeedRequest built from the constructor settings, the page number and the load size. It then
 * flags as history each item whose id is among the database gateway's ids. endReached lasts across
 * loads of one instance, so a popular feed yields only one page.
 */
package app.feed

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.ApiRepository
import app.api.FeedRequest
import app.core.NetworkResult
import app.core.ResultStatus
import app.database.DatabaseGateway
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.enums.ProjectType
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.data.model.TokenModel

class NewsPageLoader(
    private val source: DatabaseGateway,
    private val newsApi: ApiRepository,
    private val newsType: ProjectType,
    private val language: Language?,
    private val interval: IntervalType?,
    private val token: TokenModel?
) : PagingSource<Int, MainNewsModel>() {

    /**
     * Set by any successful page and never cleared within this instance.
     */
    private var endReached = false

    override fun getRefreshKey(state: PagingState<Int, MainNewsModel>): Int? {
        // Example: if the anchor's closest page has prevKey 2, the refresh starts at page 3; for a
        // first page, the refresh key is its nextKey minus 1.
        val anchor = state.anchorPosition ?: return null
        return (
            state.closestPageToPosition(anchor)?.prevKey?.plus(1) ?:
            state.closestPageToPosition(anchor)?.nextKey?.minus(1)
        )
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MainNewsModel> {
        return try {
            val page_num = params.key ?: 1
            // The popular feed stops after its first successfully loaded page
            if (endReached && newsType == ProjectType.POPULAR)
                return LoadResult.Error(Exception("endlist"))

            val request = FeedRequest<List<MainNewsModel>>(
                language,
                newsType,
                newsApi,
                params.loadSize,
                page_num,
                token,
                interval,
                0
            )
            val result = markHistory(newsApi.execute(request))

            // True for an empty or missing list, so only a non-empty page gets a nextKey; page 3
            // with items gets keys 2 and 4.
            val hasNext = result.data?.isEmpty() ?: true

            // A successful but empty list still becomes a page, which has no next key and so ends
            // the feed.
            if (result.status == ResultStatus.SUCCESS && result.data != null) {
                endReached = true
                LoadResult.Page(
                    result.data,
                    if (page_num == 1) null else page_num - 1,
                    if (!hasNext) page_num + 1 else null
                )
            } else LoadResult.Error(Exception("No Response"))

        } catch (e: IOException) {
            // Only IO and HTTP failures become error results; any other exception type propagates
            // out of load.
            LoadResult.Error(e)
        } catch (e: HttpException) {
            LoadResult.Error(e)
        }
    }

    private suspend fun markHistory(result: NetworkResult<List<MainNewsModel>>
    ): NetworkResult<List<MainNewsModel>> {

        val historyIds = withContext(Dispatchers.IO) { source.getAllIds() }

        // Items are changed in place and the same result object is returned; null or empty data
        // passes through unchanged.
        if (!result.data.isNullOrEmpty()) for (item in result.data) item.isHistory = historyIds.contains(item.id)
        return result
    }
}
