/*
 * Sends a new comment to the language's base URL plus the add path, then posts the wrapped call
 * result to the view model's commentsLiveData. Because it uses postValue, this can run off the
 * main thread.
 */
package app.comments

import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.comment.AddCommentRequest

class AddCommentAction(
    private val viewModel: CommentsViewModel,
    private val token: String,
    private val request: AddCommentRequest,
    private val language: Language,
) {
    suspend fun run() {
        val value = viewModel.commentsLiveData
        val apiClient = viewModel.service.config
        value.postValue(apiClient.safeApiCall { api -> api.api.addComment(language.baseUrl + "/api3/comments/add/", request) })
    }
}
