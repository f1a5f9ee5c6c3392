/*
 * Sends one comment vote and settles the rating that CommentsViewModel has already shown. If the
 * call succeeds with a numeric rating, the vote is saved through the comment-rate DAO. On an
 * error, or a success with no parseable rating, a CanceledRate carrying the pre-vote rating is
 * posted so the list can restore it. isLoading follows the result status.
 */
package app.comments

import app.core.NetworkResult
import app.api.rateComment
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.comment.CommentRate
import kz.lorvenia.tengrinewskotlin.data.model.comment.RateCommentRequest

class RateCommentAction(
    private val viewModel: CommentsViewModel,
    private val request: RateCommentRequest,
    private val language: Language?,
    private val rating: Int,
    private val position: Int,
    private val index: Int?,
) {
    suspend fun run() {
        val apiClient = viewModel.service.config
        val result = apiClient.safeApiCall { api -> api.rateComment(language, request) }
        viewModel.isLoading = true
        when (result.status) {
            NetworkResult.Status.SUCCESS -> {
                viewModel.isLoading = false
                val newRating = result.data?.rating?.toIntOrNull()
                // A missing or non-numeric rating counts as a failed vote.
                if (newRating == null) {
                    // Sets value directly, so this relies on running in viewModelScope, whose
                    // default dispatcher is the main thread.
                    viewModel.ratesLiveData.value = CanceledRate(rating, position, index)
                } else {
                    // Remember the vote locally
                    val dao = viewModel.service.repository.commentRateDao
                    // Saves the rate exactly as sent, so a withdrawn up vote is stored as DOWN.
                    val rate = CommentRate(request.commentId, request.rate, request.objectId)
                    dao.insert(rate)
                }
            }

            NetworkResult.Status.ERROR -> {
                viewModel.isLoading = false
                viewModel.ratesLiveData.value = CanceledRate(rating, position, index)
            }

            NetworkResult.Status.LOADING -> viewModel.isLoading = true
        }
    }
}
