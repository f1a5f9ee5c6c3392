package kz.lorvenia.tengrinewskotlin.ui.common.bottom_webview

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.binding.WebPageBinding

/**
 * Shows the progress bar while the page loads, and the fragment's message instead of the page
 * when the page itself fails to load.
 */
class BottomWebViewClient(
    private val binding: WebPageBinding,
    private val fragment: BottomWebViewFragment
) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        binding.progressBar.visibility = View.GONE
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Errors of images or scripts inside the page leave the page shown.
        if (request?.isForMainFrame == true) {
            fragment.showMessage(error?.description.toString(), true)
        }
    }
}
