/*
 * Hides the page loader through the view model once the WebView reports loading progress at 100,
 * pairing with the loader PageWebClient shows when a page starts.
 */
package app.webview

import android.webkit.WebChromeClient
import android.webkit.WebView
import app.newsdetail.coroutines.MediaViewModel
import kz.lorvenia.tengrinewskotlin.data.enums.WebViewAction

class PageChromeClient(
    private val viewModel: MediaViewModel
) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)

        if (newProgress == 100) {
            viewModel.postAction(WebViewAction.HideLoader)
        }

    }
}
