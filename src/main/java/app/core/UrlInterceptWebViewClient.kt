/*
 * Decides which links a web view loads itself and which go to another app, by a kind fixed by the
 * constructor used. Kind 0 (the pop-up constructor, used by loadAdWebView) swallows URLs starting
 * with any allowedUrls prefix and opens all others with ACTION_VIEW. Kind 1 (a PagerWebView) loads
 * the two api2 hosts in place, opens the rest externally, and makes the pager visible when a page
 * finishes.
 */
package app.core

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import kz.lorvenia.tengrinewskotlin.ui.views.PagerWebView

class UrlInterceptWebViewClient private constructor(
    val kind: Int,
    val webView: WebView
) : WebViewClient() {

    constructor(view: PagerWebView) : this(1, view)

    /**
     * Only newPopUpWebView is kept; its context starts the external activities for kind 0.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        originalWebView: WebView,
        newPopUpWebView: WebView
    ) : this(0, newPopUpWebView)

    override fun onPageFinished(view: WebView?, url: String?) {
        when (kind) {
            1 -> {
                super.onPageFinished(view, url)
                (webView as PagerWebView).setVisibility(View.VISIBLE)
            }
            else -> super.onPageFinished(view, url)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        when (this.kind) {
            0 -> {
                val context = this.webView.context
                // A URL matching any entry of allowedUrls is consumed here and goes nowhere.
                // Anything else is opened in an external activity and true is returned.
                for (urlPiece in allowedUrls) {
                    if (url.startsWith(urlPiece)) {
                        return true
                    }
                }
                // An implicit VIEW intent; startActivity throws ActivityNotFoundException when no
                // app can handle the URL.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setData(Uri.parse(url))
                context.startActivity(intent)
                return true
            }
            else -> {
                val startsApi2 = url.startsWith("https://portal.example/api2")
                // For kind 1, a URL under either api2 prefix returns false so the WebView loads
                // it; any other URL is opened externally and true is returned.
                var handled = true
                if (startsApi2 || url.startsWith("https://kaz.portal.example/api2")) {
                    if (!url.startsWith("https://portal.example/api2") &&
                        !url.startsWith("https://kaz.portal.example/api2")
                    ) {
                        view.getContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } else {
                        handled = false
                    }
                } else {
                    view.getContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
                return handled
            }
        }
    }
}
