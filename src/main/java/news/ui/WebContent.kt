package news.ui

import android.view.View
import android.webkit.WebView

// Shows the row's banner web view and loads url into it, or hides it when it has nothing to show.
fun WebView.loadWebContent(url: String, isVisible: Boolean) {
    if (isVisible && url.isNotEmpty()) {
        visibility = View.VISIBLE
        settings.javaScriptEnabled = true
        loadUrl(url)
    } else {
        visibility = View.GONE
    }
}
