package app.feed

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.ApiRepository
import app.api.CommentatorsRequest
import app.core.ResultStatus
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.rating.UsersRating

/**
 * Pages the commentators' rating for one interval and language, fifteen users a page. Keys are
 * 1-based page numbers.
 */
class ArticleLoader(
    private val api: ApiRepository,
    private val interval: IntervalType,
    private val language: Language
) : PagingSource<Int, UsersRating>() {

    override fun getRefreshKey(state: PagingState<Int, UsersRating>): Int? {
        val anchor = state.anchorPosition ?: return null
        val page = state.closestPageToPosition(anchor)
        return page?.prevKey?.plus(1) ?: page?.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, UsersRating> {
        return try {
            val page = params.key ?: 1
            val result = api.execute(CommentatorsRequest(language, api, interval.typeName, page))
            val users = result.data
            // An empty page ends the list; a failed response is an Error.
            if (result.status == ResultStatus.SUCCESS && users != null) {
                LoadResult.Page(users, if (page == 1) null else page - 1, if (users.isEmpty()) null else page + 1)
            } else {
                LoadResult.Error(Exception("No Response"))
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
