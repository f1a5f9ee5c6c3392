/*
 * Wraps a paged search call, taking a full URL, an offset, an author and a sort string, as a
 * suspend function for ApiRepository.execute to run.
 */
package app.api

import kz.lorvenia.tengrinewskotlin.data.model.SearchNewsResponse
import retrofit2.Response

class ReplyRequest(
    private val repository: ApiRepository,
    private val url: String,
    private val offset: Int,
    private val author: String,
    private val sort: String
) : suspend () -> Response<SearchNewsResponse> {
    override suspend fun invoke(): Response<SearchNewsResponse> {
        return repository.api.searchNews(url, offset, author, sort)
    }
}
