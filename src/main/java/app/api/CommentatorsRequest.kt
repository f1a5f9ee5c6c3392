/*
 * Fetches one page of commentator ratings, 15 per page, that match query. The request goes to the
 * language's base URL, or to a default host when language is null.
 */
package app.api

import app.intent.HashHelper
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.rating.UsersRating
import retrofit2.Response

class CommentatorsRequest(
    private val language: Language?,
    private val repository: ApiRepository,
    private val query: String,
    private val page: Int
) : suspend () -> Response<List<UsersRating>> {
    /**
     * Each invoke rebuilds the URL and sends a new request.
     */
    override suspend fun invoke(): Response<List<UsersRating>> {
        val originURL = language?.baseUrl ?: "https://portal.example"
        return repository.api.getUsersRating(
            HashHelper.buildUrl(
                originURL,
                "/api3/get/discussions/commentators/"
            ), query, 15, page
        )
    }
}
