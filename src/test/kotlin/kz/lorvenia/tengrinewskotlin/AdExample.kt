package kz.lorvenia.tengrinewskotlin

import android.app.Activity
import android.widget.LinearLayout
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvotix.KitKat.AdManager
import com.zalvotix.KitKat.AdType
import com.zalvotix.KitKat.AdView
import com.zalvotix.KitKat.DefaultAdViewListener
import com.zalvotix.KitKat.Error
import com.zalvotix.KitKat.Interstitial
import com.zalvotix.KitKat.InterstitialActivity
import com.zalvotix.KitKat.InterstitialListener
import com.zalvotix.KitKat.LogLevel
import com.zalvotix.KitKat.Request
import org.junit.After
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The README's host example of the ad SDK, run against the stand-in ad server: `mvn -q test -Dtest=AdExample`.
 * It prints what the listeners heard and what the stand-in recorded (left out of the normal test run).
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PageFinishingWebView::class])
class AdExample {
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun hostApp() {
        AdHost.install()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val heard = mutableListOf<String>()

        // --- the host app (README) ---
        val sdk = AdManager.getInstance()
        sdk.initialize(host.applicationContext)
        sdk.setLanguage(AdManager.Language.ENGLISH)
        sdk.setLogLevel(LogLevel.WARNING)
        sdk.setAccessToPersonalData(AdManager.AccessRule.ACCESS_WITHOUT_PERMISSION)

        val banner = AdView(host)
        banner.setAdType(AdType.BANNER_STANDART)
        banner.setAdViewListener(object : DefaultAdViewListener() {
            override fun onAdViewReceiveAd(adView: AdView) { heard += "banner: received" }
            override fun onAdViewShowAd(adView: AdView) { heard += "banner: shown" }
            override fun onAdViewFailWithError(adView: AdView, error: Error) { heard += "banner: failed $error" }
        })
        host.setContentView(LinearLayout(host).apply { addView(banner) })
        banner.loadRequest(Request().setAppId(AdHost.APP_ID))
        // --- (the SDK drops a load made while another one fetches its request events: the interstitial comes next)
        Screens.runUntil { "banner: shown" in heard }

        val interstitial = Interstitial(AdType.FULLSCREEN)
        interstitial.setInterstitialListener(object : InterstitialListener {
            override fun onInterstitialReceiveAd(interstitial: Interstitial) { heard += "interstitial: received"; interstitial.showFromActivity(host) }
            override fun onInterstitialFailWithError(interstitial: Interstitial, error: Error) { heard += "interstitial: failed $error" }
            override fun onInterstitialShowAd(interstitial: Interstitial) { heard += "interstitial: shown" }
            override fun onInterstitialDidFinishAd(interstitial: Interstitial) { heard += "interstitial: finished" }
        })
        interstitial.loadRequest(Request().setAppId(AdHost.APP_ID))
        // --- end of the host app ---

        // Robolectric starts no activity by itself: start the one the interstitial asked for, as the platform would.
        Screens.runUntil { shadowOf(host).peekNextStartedActivity() != null }
        val started = shadowOf(host).nextStartedActivity
        if (started != null) Robolectric.buildActivity(InterstitialActivity::class.java, started).setup()
        Screens.runUntil(50) { "banner: shown" in heard && "interstitial: shown" in heard && AdHost.calls().count { it.startsWith("GET /ad/track/impression") } >= 2 }

        println("Listeners heard:")
        heard.forEach { println("  $it") }
        println("The stand-in ad server recorded:")
        for (r in AdHost.records()) {
            val params = r.getJSONObject("params")
            val which = listOf("type", "ad", "app_id").filter { params.has(it) }.joinToString(" ") { "$it=" + params.getString(it) }
            println("  " + r.getString("method") + " " + r.getString("path") + " (" + r.getString("host") + ") " + which)
        }
    }
}
