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
import com.google.android.gms.internal.measurement.e1_2
import com.google.android.material.snackbar.SnackbarContentLayout
import functions.Consumer
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.NewsAdType
import managers.AnalyticsTracker
import messagebar.BarRecord
import messagebar.MessageBar

// URLs that the ad web view client swallows instead of opening them externally
val allowedUrls: List<String> = listOf(
    "https://portal.example/api2",
    "https://kaz.portal.example/api2",
    "https://portal.example/api3",
    "https://kaz.portal.example/api3"
)

/**
 * Installs a kind-0 watcher, so the callback receives the full text after each edit.
 */
fun EditText.bindTextWatcher(onTextChanged: Consumer) {
    addTextChangedListener(SearchTextWatcher(onTextChanged))
}

/**
 * Returns a new ARGB_8888 bitmap and leaves the source unmodified. The radius defaults to 12 px
 * when null.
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
    // The rect extends past the right edge by `radius`, so only the left corners come out rounded.
    // For example, 100x50 with radius 12 gives 0,0,112,50, and the right arcs fall at x 100..112,
    // outside the output.
    val rect = Rect(
        0,
        0,
        bitmap.width + radius.toInt(),
        bitmap.height
    )
    val rectF = RectF(rect)

    paint.isAntiAlias = true

    // The canvas starts fully transparent, so everything outside the rounded shape stays
    // transparent.
    canvas.drawARGB(0, 0, 0, 0)
    paint.color = -12434878
    // The shape acts as a mask. SRC_IN next keeps bitmap pixels only where this fill was drawn.
    canvas.drawRoundRect(rectF, radius, radius, paint)
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(bitmap, rect, rect, paint)

    return output
}

fun loadAdWebView(view: WebView, url: String, show: Boolean) {
    val context = view.context
    // When e1_2.j fails, the view is left untouched, visibility included.
    if (!e1_2.j(context)) {
        return
    }
    var darkParam = "&dark=" + e1_2.i(view.context)
    // This URL receives the flag as its first query parameter, where other URLs get it appended
    // with "&". Its value comes from the UI night-mode bits, 0x30 mask against 32 for night.
    if (url == NewsAdType.AFTER_TEN.url) {
        // Night mode flag taken from the current UI mode
        darkParam = "?dark=" + if ((view.context.resources.configuration.uiMode and 0x30) == 32) "1" else "0"
    }
    // An empty URL or `show` false hides the view without loading anything.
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
    // -1 is LOAD_DEFAULT.
    webSettings.setCacheMode(-1)
    // Passing the view twice builds a kind-0 client, so allowedUrls are consumed and other links
    // open externally.
    view.setWebViewClient(UrlInterceptWebViewClient(view, view))
    view.loadUrl(url + darkParam)
}

fun WebView.setupWebView(url: String?) {
    val webSettings = getSettings()
    webSettings.setJavaScriptEnabled(true)
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
    // Cache mode 2 is LOAD_NO_CACHE. Mixed content mode 0 further down is
    // MIXED_CONTENT_ALWAYS_ALLOW.
    webSettings.setCacheMode(2)
    webSettings.setDomStorageEnabled(true)
    webSettings.setUseWideViewPort(false)
    webSettings.setLoadWithOverviewMode(false)
    webSettings.setAllowFileAccess(false)
    webSettings.setDatabaseEnabled(false)
    webSettings.setMixedContentMode(0)
    val oldUa = webSettings.getUserAgentString()
    webSettings.setUserAgentString(oldUa)
    // Passing true also deletes the disk cache files.
    this.clearCache(true)
    this.setWebViewClient(WebNavigationClient(2))
}

fun FrameLayout.showSnackbar(@StringRes messageResId: Int, actionTextRes: Int?, action: Consumer?) {
    val text = getResources().getText(messageResId)

    // Walk up to a CoordinatorLayout or the content frame, else keep the topmost FrameLayout
    var view: View? = this
    var contentView: ViewGroup? = null
    while (view != null) {
        if (view is CoordinatorLayout) {
            contentView = view
            break
        }
        if (view is FrameLayout) {
            if (view.id == android.R.id.content) {
                contentView = view
                break
            }
            contentView = view
        }
        val parent = view.getParent()
        view = if (parent is View) parent else null
    }
    if (contentView == null) {
        throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")
    }

    val context = contentView.context
    val inflater = LayoutInflater.from(context)

    val styleAttributes = context.obtainStyledAttributes(MessageBar.CONTENT_STYLE_ATTRS)
    val snackbarStyleResId = styleAttributes.getResourceId(0, -1)
    val maxWidthResId = styleAttributes.getResourceId(1, -1)
    styleAttributes.recycle()

    // The material layout is used only when the theme defines both attributes.
    val layoutResId = if (snackbarStyleResId != -1 && maxWidthResId != -1) {
        R.layout.mtrl_layout_snackbar_include
    } else {
        R.layout.design_layout_snackbar_include
    }

    val contentLayout = inflater.inflate(layoutResId, contentView, false) as SnackbarContentLayout

    val snackbar = MessageBar(context, contentView, contentLayout, contentLayout)

    val contentView2 = snackbar.view.getChildAt(0) as SnackbarContentLayout
    contentView2.messageView.setText(text)
    // -2 is indefinite. Since the duration is set to -2 just below, the accessibility timeout
    // branch is skipped and the bar stays until it is dismissed or replaced.
    var duration = -2
    snackbar.duration = -2
    // A null `actionTextRes` throws NullPointerException here, before anything is shown.
    val actionTextResId: Int = actionTextRes!!
    val clickListener = SimpleClickListener(3, action)
    val text2 = context.getText(actionTextResId)
    val actionTextView = (snackbar.view.getChildAt(0) as SnackbarContentLayout).actionView

    // Hide the action when there is no action text
    if (!TextUtils.isEmpty(text2)) {
        snackbar.hasAction = true
        actionTextView.setVisibility(View.VISIBLE) // Show action text
        actionTextView.setText(text2)
        actionTextView.setOnClickListener(MultiClickListener(snackbar, 14, clickListener))
    } else {
        actionTextView.setVisibility(View.GONE)
        actionTextView.setOnClickListener(null as View.OnClickListener?)
        snackbar.hasAction = false
    }

    val tracker = AnalyticsTracker.getInstance()
    val currentDuration = snackbar.duration
    if (currentDuration != -2) {
        val manager = snackbar.accessibilityManager
        // On API 29 and later the timeout comes from accessibility settings. Flags 1|2 mark icons
        // and text, and 4 adds controls when there is an action.
        if (Build.VERSION.SDK_INT >= 29) {
            duration = manager.getRecommendedTimeoutMillis(
                currentDuration,
                (if (snackbar.hasAction) 4 else 0) or 3
            )
        } else if (!snackbar.hasAction || !manager.isTouchExplorationEnabled()) {
            duration = currentDuration
        }
    }
    val callback = snackbar.managerCallback
    val lock = tracker.lock
    // Holding the tracker lock keeps the current and next records from changing while they are
    // checked and swapped.
    synchronized(lock) {
        // If this bar is already showing, its duration is updated and its pending timeout is
        // replaced by a new one.
        if (tracker.isCurrent(callback)) {
            val current = tracker.currentRecord as BarRecord
            current.duration = duration
            (tracker.handler as Handler).removeCallbacksAndMessages(current)
            tracker.scheduleTimeout(tracker.currentRecord as BarRecord)
        } else {
            // A queued record for the same callback is reused instead of queued again.
            val next = tracker.nextRecord as BarRecord?
            if (next != null && next.callback.get() === callback) {
                (tracker.nextRecord as BarRecord).duration = duration
            } else {
                tracker.nextRecord = BarRecord(duration, callback)
            }
            val current = tracker.currentRecord as BarRecord?
            if (current == null || !tracker.cancel(current, 4)) {
                tracker.currentRecord = null
                tracker.showNext()
            }
        }
    }
}
