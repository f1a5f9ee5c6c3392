package app.api

import retrofit2.Response

/**
 * offset and limit pass through unchanged, with no range check here.
 */
suspend fun ApiRepository.getNewsPage(offset: Int, limit: Int) = api.getAuthorNews(offset, limit)
suspend fun ApiRepository.getTagNews(offset: Int, limit: Int) = api.getTagNews(offset, limit)

/**
 * One paged call by id and page: kind 0 loads the author's news, any other kind the tag's news.
 */
class PagedApiContinuation<T>(
    private val api: ApiRepository,
    private val id: Int,
    private val page: Int,
    private val continuation: Any?,
    private val kind: Int
) : suspend () -> Response<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Response<T> =
        (if (kind == 0) api.getNewsPage(id, page) else api.getTagNews(id, page)) as Response<T>
}
