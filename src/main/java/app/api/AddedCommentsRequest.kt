package app.api

import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.comment.CommentResponse
import kz.lorvenia.tengrinewskotlin.data.model.comment.CommentsRequest
import retrofit2.Response

/**
 * Posts a news item's comment request (id, limit, offset, sort...) and gets that page of its
 * comments. Without a language, the portal host is the origin.
 */
class AddedCommentsRequest(
    private val api: ApiRepository,
    private val request: CommentsRequest,
    private val language: Language? = null
) : suspend () -> Response<CommentResponse> {
    override suspend fun invoke(): Response<CommentResponse> =
        api.api.postComment((language?.baseUrl ?: "https://portal.example") + "/api3/get/comments/", request)
}
