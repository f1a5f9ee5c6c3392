/*
 * Decides, by kind, whether WebView link clicks stay in the view. Kinds 0, 3 and 4 keep links
 * under an allowed prefix pair and hand all others to an external ACTION_VIEW intent. Kinds 1 and
 * 2 load every request in place, and other kinds keep WebViewClient's default.
 */
package app.di.viewmodel

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import java.util.Objects

class WebNavigationClient(
    private val kind: Int,
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return when (kind) {
            0, 3 -> openTengriUrl(view, url, "https://ralravia.kz/api2", "https://kaz.ralravia.kz/api2")
            4 -> openTengriUrl(view, url, "https://ralravia.kz/api", "https://kaz.ralravia.kz/api")
            else -> super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * The framework's default request overload forwards to the String overload, which is how kinds
     * 0, 3 and 4 are reached.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return when (kind) {
            1, 2 -> {
                view?.loadUrl(request?.url.toString())
                Objects.toString(request?.url)
                true
            }

            else -> super.shouldOverrideUrlLoading(view, request)
        }
    }

    // Links under the given prefix stay in the WebView; anything else is opened externally.
    private fun openTengriUrl(view: WebView, url: String, ruPrefix: String, kzPrefix: String): Boolean {
        // Because startsWith is used, kind 4's prefixes also accept every link that kinds 0 and 3
        // accept.
        return if (url.startsWith(ruPrefix) || url.startsWith(kzPrefix)) {
            if (url.startsWith(ruPrefix) || url.startsWith(kzPrefix)) {
                view.loadUrl(url)
                true
            } else {
                false
            }
        } else {
            view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            true
        }
    }
}
