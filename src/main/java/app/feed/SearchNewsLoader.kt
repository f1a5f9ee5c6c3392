/*
 * Pages search results for a fixed text and date range by page number, starting from 1, with one
 * ReplyRequest per load. A page is returned only for a successful, non-empty list; every other
 * outcome becomes an error. hasResults and lastSearchText carry over between loads and decide
 * which error message is used.
 */
package app.feed

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.ApiRepository
import app.api.ReplyRequest
import app.core.ResultStatus
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel

class SearchNewsLoader(
    private val api: ApiRepository,
    private val searchText: String,
    private val dateStart: String,
    private val dateEnd: String
) : PagingSource<Int, MainNewsModel>() {

    private var hasResults = false
    private var lastSearchText: String? =  ""
    private var isNewSearch: Boolean = true

    override fun getRefreshKey(state: PagingState<Int, MainNewsModel>): Int? {
        val anchor = state.anchorPosition ?: return null
        return (
            state.closestPageToPosition(anchor)?.prevKey?.plus(1) ?:
            state.closestPageToPosition(anchor)?.nextKey?.minus(1)
        )
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MainNewsModel> {
        return try {
            val page_num = params.key ?: 1
            // Stays true until a non-empty page has loaded, because lastSearchText is set only
            // then and searchText never changes.
            isNewSearch = lastSearchText != searchText
            val result = api.execute(
                ReplyRequest(
                    api,
                    searchText,
                    page_num,
                    dateStart,
                    dateEnd
                )
            )

            // The success branch requires a non-empty list, so this is false there and every page
            // gets nextKey page plus one; the list ends through an error.
            val hasNext = result.data?.list?.isEmpty() ?: true

            if (result.status == ResultStatus.SUCCESS && !result.data?.list.isNullOrEmpty()) {
                lastSearchText = searchText
                hasResults = true
                LoadResult.Page(
                    result.data!!.list!!,
                    if (page_num == 1) null else page_num - 1,
                    if (!hasNext) page_num + 1 else null
                )
            } else {
                // Before any results, the error reads No Response; after results, it uses the
                // server message, or an empty message if there is none.
                if (!hasResults || isNewSearch)
                    LoadResult.Error(Exception("No Response"))
                else if (!result.message.isNullOrEmpty())
                    LoadResult.Error(Exception(result.message))
                else LoadResult.Error(Exception(""))
            }

        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
