/*
 * Pages news for one tag by page number, starting from 1, through a PagedApiContinuation request.
 * Each load also publishes the response's tag to tagHolder. Its replay of one lets a late
 * collector of tagFlow receive the most recent tag.
 */
package app.feed

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.ApiRepository
import app.api.PagedApiContinuation
import app.core.ResultStatus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.data.model.Tag
import kz.lorvenia.tengrinewskotlin.data.model.TagNewsResponse

class TagNewsLoader(
    private val api: ApiRepository,
    private val tagId: Int
) : PagingSource<Int, MainNewsModel>() {

    /**
     * This flow is public and mutable, so code outside load can emit to it too; tagFlow is the
     * read-only view.
     */
    val tagHolder = MutableSharedFlow<Tag?>(replay = 1)
    val tagFlow = tagHolder.asSharedFlow()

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

            val result = api.execute(
                PagedApiContinuation<TagNewsResponse>(
                    api,
                    tagId,
                    page_num,
                    null,
                    1
                )
            )

            // This runs before the status check, so even a failed response publishes a tag, or
            // null when data is missing.
            tagHolder.tryEmit(result.data?.tag)

            // True for an empty or missing news list, so nextKey is page plus one only when news
            // arrived.
            val newsSize = result.data?.news?.isEmpty() ?: true

            // A failure is thrown as "No Response" and returned as an error by the catch; an
            // empty news list ends the list.
            if (result.status == ResultStatus.SUCCESS && result.data != null)
                // If the data is successful but has no news, the result is an empty page, which
                // also has no next key.
                LoadResult.Page(
                    result.data!!.news.orEmpty(),
                    if (page_num == 1) null else page_num - 1,
                    if (!newsSize) page_num + 1 else null
                )
            else throw Exception("No Response")

        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
