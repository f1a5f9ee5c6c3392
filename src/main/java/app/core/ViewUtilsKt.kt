/*
 * View helpers: a text-watcher binding, bitmap corner rounding, two web view setups and a
 * snackbar. loadAdWebView installs UrlInterceptWebViewClient, which reads allowedUrls to choose
 * which ad links to swallow. No helper keeps state between calls.
 */
package app.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.di.viewmodel.MultiClickListener
import app.di.viewmodel.SimpleClickListener
import app.di.viewmodel.WebNavigationClient
import com.google.android.material.snackbar.Snackbar
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.NewsAdType

// URLs that the ad web view client swallows instead of opening them externally
val allowedUrls: List<String> = listOf(
    "https://portal.example/api2",
    "https://kaz.portal.example/api2",
    "https://portal.example/api3",
    "https://kaz.portal.example/api3"
)

/**
 * Wraps onTextChanged in a kind-0 SearchTextWatcher, so it receives the full text after every
 * edit.
 */
fun EditText.bindTextWatcher(onTextChanged: Consumer) {
    addTextChangedListener(SearchTextWatcher(onTextChanged))
}

/**
 * Masks the bitmap: a rounded rectangle is drawn first, then the bitmap is drawn with SRC_IN,
 * which keeps only pixels under the rectangle. A null radius falls back to 12 px.
 */
fun roundCorners(bitmap: Bitmap, dimensionPixelRadius: Float?): Bitmap {
    val output = Bitmap.createBitmap(
        bitmap.width,
        bitmap.height,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(output)
    val paint = Paint()

    val radius = dimensionPixelRadius ?: 12.0f
    // The rect is widened to the right by the radius, so the right-hand corners fall past the
    // output's edge. For a 100×50 bitmap and radius 12 the mask spans 112 px, and only the left
    // corners come out rounded.
    val rect = Rect(
        0,
        0,
        bitmap.width + radius.toInt(),
        bitmap.height
    )
    val rectF = RectF(rect)

    paint.isAntiAlias = true

    // A fully transparent start keeps everything outside the mask clear.
    canvas.drawARGB(0, 0, 0, 0)
    paint.color = -12434878
    canvas.drawRoundRect(rectF, radius, radius, paint)
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(bitmap, rect, rect, paint)

    return output
}

fun loadAdWebView(view: WebView, url: String, show: Boolean) {
    val context = view.context
    // Without a network, the view is left untouched, visibility included.
    if (!isNetworkAvailable(context)) {
        return
    }
    // Most URLs get the flag after &. Only the AFTER_TEN URL gets it after ?, with its value taken
    // from the UI mode instead of darkParam.
    var darkParam = "&dark=" + app.core.darkParam(view.context)
    if (url == NewsAdType.AFTER_TEN.url) {
        // Night mode flag taken from the current UI mode
        darkParam = "?dark=" + if ((view.context.resources.configuration.uiMode and 0x30) == 32) "1" else "0"
    }
    // Checked after the network test, so an empty URL or show = false hides the view only when
    // online.
    if (url.length == 0 || !show) {
        view.setVisibility(View.GONE)
        return
    }
    view.setVisibility(View.VISIBLE)
    val webSettings = view.getSettings()
    webSettings.setJavaScriptEnabled(true)
    webSettings.setAllowFileAccess(false)
    webSettings.setUseWideViewPort(true)
    webSettings.setLoadWithOverviewMode(true)
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
    webSettings.setCacheMode(-1)
    // Passing the view twice selects the pop-up constructor, kind 0.
    view.setWebViewClient(UrlInterceptWebViewClient(view, view))
    view.loadUrl(url + darkParam)
}

/**
 * Sets the view's settings and client but loads nothing; clearCache(true) drops the disk cache as
 * well.
 */
fun WebView.setupWebView(url: String?) {
    val webSettings = getSettings()
    webSettings.setJavaScriptEnabled(true)
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
    webSettings.setCacheMode(2)
    webSettings.setDomStorageEnabled(true)
    webSettings.setUseWideViewPort(false)
    webSettings.setLoadWithOverviewMode(false)
    webSettings.setAllowFileAccess(false)
    webSettings.setDatabaseEnabled(false)
    webSettings.setMixedContentMode(0)
    val oldUa = webSettings.getUserAgentString()
    webSettings.setUserAgentString(oldUa)
    this.clearCache(true)
    this.setWebViewClient(WebNavigationClient(2))
}

fun FrameLayout.showSnackbar(@StringRes messageResId: Int, actionTextRes: Int?, action: Consumer?) {
    // getText keeps any styling in the string resource.
    val text = getResources().getText(messageResId)

    // Snackbar.make walks up to a CoordinatorLayout or the content frame, else keeps the topmost
    // FrameLayout.
    // -2 is indefinite: the bar stays until it is dismissed or replaced.
    val snackbar = Snackbar.make(this, text, Snackbar.LENGTH_INDEFINITE)
    val clickListener = SimpleClickListener(3, action)
    // The action is hidden when there is no action text; a click runs the action, then dismisses
    // the bar.
    snackbar.setAction(actionTextRes?.let { context.getText(it) }, clickListener)
    snackbar.show()
}
