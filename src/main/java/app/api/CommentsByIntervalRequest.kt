package app.api

import app.intent.HashHelper
import kz.lorvenia.tengrinewskotlin.data.model.Language
import retrofit2.Response

/**
 * Gets a page of comments over an interval: kind 0 the discussions' top comments (discussionId
 * carries the interval), kind 1 one user's rating details (discussionId is the user's id,
 * language the interval).
 */
class CommentsByIntervalRequest<T>(
    private val kind: Int,
    private val repository: ApiRepository,
    private val limit: Int,
    private val page: Int,
    private val discussionId: String,
    private val language: Any?
) : suspend () -> Response<T> {
    /**
     * For kind 0, language must be a Language or null. Otherwise it must be a non-null String, or
     * the cast throws.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Response<T> {
        return (if (this.kind == 0) {
            val originURL = (language as Language?)?.baseUrl ?: "https://portal.example"
            repository.api.getComments(
                HashHelper.buildUrl(originURL, "/api3/get/discussions/comments/"),
                discussionId, limit, page
            )
        } else {
            repository.api.getUserRatingDetails(limit, page, discussionId, language as String)
        }) as Response<T>
    }
}
