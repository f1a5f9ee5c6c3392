package kz.lorvenia.tengrinewskotlin

import android.Manifest
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.zalvotix.KitKat.AdManager
import com.zalvotix.KitKat.AdType
import com.zalvotix.KitKat.Error
import com.zalvotix.KitKat.Interstitial
import com.zalvotix.KitKat.InterstitialListener
import com.zalvotix.KitKat.LogLevel
import com.zalvotix.KitKat.Request
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowWebView
import java.net.URL

/** The ad SDK tests' host side: the SDK started as a host app starts it, and what the stand-in ad server recorded. */
object AdHost {
    /** The app id the stand-in serves (stubs/data/ads.json). */
    const val APP_ID = "news-demo-app"

    /**
     * The app as installed on a device: the platform grants the normal permissions it declares (the SDK checks them),
     * and the storage has free space (Robolectric's StatFs reports none; VideoCache checks it).
     */
    fun install(): Application {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        ShadowStatFs.registerStats("/", 1_000_000, 500_000, 500_000)
        return app
    }

    fun initialize(rule: AdManager.AccessRule?): Application {
        val app = install()
        AdManager.getInstance().initialize(app)
        AdManager.getInstance().setLanguage(AdManager.Language.ENGLISH)
        AdManager.getInstance().setLogLevel(LogLevel.VERBOSE)
        if (rule != null) AdManager.getInstance().setAccessToPersonalData(rule)
        return app
    }

    /** An interstitial of [type] loaded for the app (ready), with what its listener heard, in order. */
    fun loadInterstitial(type: AdType, heard: MutableList<String>): Interstitial {
        initialize(AdManager.AccessRule.NO_ACCESS)
        val interstitial = Interstitial(type)
        interstitial.setInterstitialListener(object : InterstitialListener {
            override fun onInterstitialReceiveAd(interstitial: Interstitial) { heard += "receive" }
            override fun onInterstitialFailWithError(interstitial: Interstitial, error: Error) { heard += "fail $error" }
            override fun onInterstitialShowAd(interstitial: Interstitial) { heard += "show" }
            override fun onInterstitialDidFinishAd(interstitial: Interstitial) { heard += "finish" }
        })
        interstitial.loadRequest(Request().setAppId(APP_ID))
        Screens.runUntil { interstitial.isReady }
        return interstitial
    }

    private fun stub(): JSONObject = JSONObject(URL(System.getProperty("news.stub") + "/_stub/ad").readText())

    /** Each call the SDK made to the stand-in, in order: method, path, host, params. */
    fun records(): List<JSONObject> = stub().getJSONArray("records").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

    /** "METHOD path" of each call. */
    fun calls(): List<String> = records().map { it.getString("method") + " " + it.getString("path") }

    /** The params of the calls to [path]. */
    fun params(path: String): List<JSONObject> = records().filter { it.getString("path") == path }.map { it.getJSONObject("params") }

    /** The params the stand-in keeps for the devices (device_id -> params sent to /setparams). */
    fun storedParams(): JSONObject = stub().getJSONObject("params")

    fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }
}

/** Robolectric's WebView loads nothing and calls no WebViewClient callback: this one tells the page's own client that a page given to it has finished, as a device does once it has loaded. */
@Implements(WebView::class)
class PageFinishingWebView : ShadowWebView() {
    @RealObject
    private lateinit var view: WebView

    @Implementation
    override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        Handler(Looper.getMainLooper()).post { webViewClient?.onPageFinished(view, baseUrl) }
    }
}
