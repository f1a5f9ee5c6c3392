package app.newsdetail.coroutines

import kz.lorvenia.tengrinewskotlin.data.enums.WebViewAction
import kz.lorvenia.tengrinewskotlin.data.enums.WebViewErrorType

/**
 * Publishes a main-frame load error of the page's web view; the page shows it instead of the
 * content.
 */
suspend fun reportFailure(viewModel: MediaViewModel, errorType: WebViewErrorType) {
    viewModel.webViewErrorFlow.emit(errorType)
    viewModel.postAction(WebViewAction.OnError)
}
