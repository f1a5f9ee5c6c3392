package app.api

import retrofit2.Response

class ReplyRequest(
    private val repository: ApiRepository,
    private val url: String,
    private val offset: Int,
    private val author: String,
    private val sort: String
) : suspend () -> Response<*> {
    /**
     * Passes every field unchanged; url is used as given, without being built.
     */
    override suspend fun invoke(): Response<*> {
        return repository.api.searchNews(url, offset, author, sort)
    }
}
