package ru.solterio.ralravia

import android.os.Handler
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView
import api.ApiManager
import org.json.JSONObject
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

/**
 * Robolectric's WebView fetches nothing, runs no script and calls no client callback. This one does for a page what a
 * device's does: it fetches the address from the stub, tells the page's client the page has finished, and answers
 * `document.title` and `document.querySelector('#ID').innerText` from the HTML that the page got (other scripts: null).
 */
@Implements(WebView::class)
class PageScriptWebView : ShadowWebView() {
    @RealObject
    private lateinit var view: WebView

    /** The HTML of the last page loaded. */
    var html = ""
        private set

    @Implementation
    override fun loadUrl(url: String) {
        super.loadUrl(url)
        html = if (url.startsWith("http")) runCatching { ApiManager.request("GET", url, null) }.getOrDefault("") else ""
        Handler(Looper.getMainLooper()).post { webViewClient?.onPageFinished(view, url) }
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        val id = Regex("""^document\.querySelector\('#([\w-]+)'\)\.innerText$""").find(script)?.groupValues?.get(1)
        val text = when {
            script == "document.title" -> element("title", "")
            id != null -> element("[\\w]+", "[^>]*\\bid=['\"]$id['\"]")
            else -> null
        }
        Handler(Looper.getMainLooper()).post { callback?.onReceiveValue(if (text == null) "null" else JSONObject.quote(text)) }
    }

    /** The text inside the first element of [tag] whose attributes match [attributes], its inner tags dropped. */
    private fun element(tag: String, attributes: String): String? =
        Regex("<($tag)$attributes[^>]*>(.*?)</\\1>", RegexOption.DOT_MATCHES_ALL).find(html)?.groupValues?.get(2)?.replace(Regex("<[^>]*>"), "")
}
