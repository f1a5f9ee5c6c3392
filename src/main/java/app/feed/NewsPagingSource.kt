/*
 * Pages the main news list for the Paging library with page keys from 1, fetching each page
 * through a ModeApiContinuation run by ApiRepository.execute. A failed status, a null list or an
 * empty list all end as LoadResult.Error, as does any other exception. getRefreshKey reloads the
 * page nearest the scroll anchor.
 */
package app.feed

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.api.ApiRepository
import app.api.ModeApiContinuation
import app.core.ResultStatus
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel

/**
 * Loads main news list with paging.
 */
class NewsPagingSource(
    private val api: ApiRepository,
) : PagingSource<Int, MainNewsModel>() {

    /**
     * prevKey 4 on the anchor page gives 5; a first page with only nextKey 2 gives 1.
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
            val response = api.execute(
                ModeApiContinuation(
                    api = api,
                    page = page,
                )
            )
            val data = response.data?.toMutableList() ?: mutableListOf()
            val isEndOfList = data.isEmpty()

            if (response.status != ResultStatus.SUCCESS || response.data.isNullOrEmpty()) {
                throw Exception("No Response")
            }

            LoadResult.Page(
                data = data,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (isEndOfList) null else page + 1
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
