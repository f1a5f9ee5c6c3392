/*
 * Pages one author's news for the Paging library, keyed by page numbers starting at 1. load builds
 * a PagedApiContinuation for authorId and the requested page, then runs it through
 * ApiRepository.execute. It turns the news list of a successful response into a Page, and any
 * thrown exception becomes LoadResult.Error. getRefreshKey picks the page to reload around the
 * user's scroll position.
 */
package app.feed

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.api.ApiRepository
import app.api.PagedApiContinuation
import app.core.ResultStatus
import kz.lorvenia.tengrinewskotlin.data.model.AuthorNewsResponse
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel

class AuthorNewsPagingSource(
    private val api: ApiRepository,
    private val authorId: Int,
) : PagingSource<Int, MainNewsModel>() {

    /**
     * Reloads the page nearest the anchor: prevKey 2 gives 3, and a first page (prevKey null,
     * nextKey 2) gives 1. With no anchor it returns null, and load falls back to page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, MainNewsModel>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MainNewsModel> {
        return try {
            val page = params.key ?: 1

            val response =
                api.execute(
                    PagedApiContinuation<AuthorNewsResponse>(
                        api = api,
                        id = authorId,
                        page = page,
                        continuation = null,
                        kind = 0
                    )
                )

            val authorResponse = response.data
            val data = authorResponse?.news
            val isEndOfList = data.isNullOrEmpty()

            // A failed status or a null body ends as LoadResult.Error; an empty news list
            // ends the list.
            if (response.status == ResultStatus.SUCCESS
                && authorResponse != null
            ) {

                // Page 3 with items yields prevKey 2 and nextKey 4; page 1 never has a prevKey.
                return LoadResult.Page(
                    data = data.orEmpty(),
                    prevKey = if (page == 1) null else page - 1,
                    nextKey = if (isEndOfList) null else page + 1
                )
            } else {
                throw Exception("No Response")
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
