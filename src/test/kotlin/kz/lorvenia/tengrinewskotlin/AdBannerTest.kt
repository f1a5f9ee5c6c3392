/*
 * Runs the ad SDK's banner under Robolectric against the server of StubServerRule, with
 * PageFinishingWebView so that pages loaded into the SDK's WebView report finished. Each test
 * starts the SDK through AdHost and builds a plain activity as host. It then checks what the
 * listener heard and the calls AdHost reads from the server's record. The first test follows one
 * banner from request to impression, then a second banner with an unknown app id to its failure.
 * The second test sends an activity result to a banner that never loaded.
 */
package kz.lorvenia.tengrinewskotlin

import android.app.Activity
import android.view.ViewGroup.LayoutParams
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvotix.KitKat.AdManager
import com.zalvotix.KitKat.AdType
import com.zalvotix.KitKat.AdView
import com.zalvotix.KitKat.DefaultAdViewListener
import com.zalvotix.KitKat.Error
import com.zalvotix.KitKat.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Ad SDK: a banner AdView in a host activity, against the stand-in ad server (the `news.stub` setting on). */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PageFinishingWebView::class])
class AdBannerTest {
    companion object {
        /**
         * As a class rule, it is applied once for the whole class, and JvmStatic exposes it as the
         * static field JUnit requires.
         */
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Each callback appends to heard, so the list keeps the order in which the SDK called them,
     * and a failure adds its error after "fail ".
     */
    private fun banner(host: Activity, heard: MutableList<String>) = AdView(host).apply {
        setAdType(AdType.BANNER_STANDART)
        setAdViewListener(object : DefaultAdViewListener() {
            override fun onAdViewReceiveAd(adView: AdView) { heard += "receive" }
            override fun onAdViewShowAd(adView: AdView) { heard += "show" }
            override fun onAdViewFailWithError(adView: AdView, error: Error) { heard += "fail $error" }
        })
    }

    @Test
    fun bannerLoadsShowsAndTracksItsImpressionAndAnUnknownAppGetsTheFailCallback() {
        // A rule is set here, unlike AdPersonalDataTest, which starts with none.
        AdHost.initialize(AdManager.AccessRule.NO_ACCESS)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val column = LinearLayout(host).apply { orientation = LinearLayout.VERTICAL }
        host.setContentView(column)
        val heard = mutableListOf<String>()
        val adView = banner(host, heard)
        column.addView(adView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        adView.loadRequest(Request().setAppId(AdHost.APP_ID))

        // The wait covers both the show callback and the impression call. distinct() then
        // tolerates a callback that was heard more than once.
        Screens.runUntil { "show" in heard && "GET /ad/track/impression" in AdHost.calls() }
        assertEquals(listOf("receive", "show"), heard.distinct())
        // The SDK asked for its request events first, then for the ad, then loaded the banner's page into its WebView
        // with its JS bridge injected after the page's API script.
        val calls = AdHost.calls()
        // Entries are whole "METHOD path" strings, so indexOf("POST /") matches only the call to
        // "/", not "POST /sdkevents.json".
        assertTrue(calls.toString(), calls.indexOf("POST /sdkevents.json") < calls.indexOf("POST /"))
        assertEquals("standart", AdHost.params("/").last().getString("type"))
        // The shadow keeps only the last loadDataWithBaseURL, the call that PageFinishingWebView
        // passed on before posting onPageFinished.
        val page = shadowOf(AdHost.find(adView, WebView::class.java)!!).lastLoadDataWithBaseURL
        assertTrue(page.baseUrl, page.baseUrl.endsWith("/ad/banner/standart.html"))
        assertTrue(page.data, page.data.contains("zalvotix-api.min.js\"></script><script>if (window.AdvClientAPI) {AdvClientAPI.click = function"))
        assertEquals("standart", AdHost.params("/ad/track/impression").single().getString("ad"))
        // The ad is 320 dp wide and may not grow (max upscale 1), so on this 360 dp screen the banner keeps 320 dp.
        assertEquals(640, adView.width)

        // This second banner shares the column and the started SDK. Only APP_ID is served, so
        // "unknown-app" has to end in the failure callback.
        val other = mutableListOf<String>()
        val unknown = banner(host, other)
        column.addView(unknown, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        unknown.loadRequest(Request().setAppId("unknown-app"))
        Screens.runUntil { other.isNotEmpty() }
        assertEquals(listOf("fail NO_FILL"), other)
        assertTrue(AdHost.calls().toString(), "GET /ad/track/ad_unavailable" in AdHost.calls())
    }

    @Test
    fun anActivityResultTheHostForwardsBeforeAnyAdIsShownIsIgnored() {
        AdHost.initialize(AdManager.AccessRule.NO_ACCESS)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Nothing is asserted: the test passes if onActivityResult on a banner that never loaded
        // throws nothing.
        banner(host, mutableListOf()).onActivityResult(1, Activity.RESULT_OK, null)
    }
}
