/*
 * Posts a share request to /api2/shareNews under the language's base URL, or a fixed fallback
 * host; the result is discarded.
 */
package app.newsdetail.coroutines

import kz.lorvenia.tengrinewskotlin.data.model.SendShareRequest

suspend fun sendShare(viewModel: MediaViewModel, request: SendShareRequest) {
    val apiHandler = viewModel.repository.remoteSource
    apiHandler.safeCall { apiHandler.api.shareNews((viewModel.language?.baseUrl ?: "https://newsportal.example") + "/api2/shareNews", request) }
}
