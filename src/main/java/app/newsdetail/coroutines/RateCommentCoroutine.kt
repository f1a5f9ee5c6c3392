/*
 * Sends a comment rating through the config API in the view model's language and publishes the
 * wrapped result to rateCommentLiveData.
 */
package app.newsdetail.coroutines

import app.api.rateComment
import kz.lorvenia.tengrinewskotlin.data.model.comment.RateCommentRequest

suspend fun rateComment(viewModel: MediaViewModel, request: RateCommentRequest) {
    val language = viewModel.language
    val api = viewModel.apiProvider.config
    viewModel.rateCommentLiveData.value = api.safeApiCall { api.rateComment(language, request) }
}
