package app.newsdetail.coroutines

import kz.lorvenia.tengrinewskotlin.data.model.SendShareRequest

suspend fun sendShare(viewModel: MediaViewModel, request: SendShareRequest) {
    val apiHandler = viewModel.repository.apiHandler
    // The result of the share call is not read.
    apiHandler.safeApiCall { apiHandler.sendShare(request) }
}
