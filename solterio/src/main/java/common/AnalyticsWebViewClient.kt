package common

import android.webkit.WebView
import android.webkit.WebViewClient

/** The sections' hidden analytics page: every navigation stays inside its WebView. */
open class AnalyticsWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        view?.loadUrl(url!!)
        return true
    }
}
