/*
 * Checks a full-screen interstitial end to end against the server of StubServerRule.
 * AdHost.loadInterstitial waits until the ad is ready, and showFromActivity then asks the host to
 * start InterstitialActivity. Robolectric only records that start, so the test builds the activity
 * itself from the recorded intent and then reads the impression and close calls from the server's
 * record. The second test checks that a repeated show starts only one activity.
 */
package kz.lorvenia.tengrinewskotlin

import android.app.Activity
import android.widget.Button
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvotix.KitKat.AdType
import com.zalvotix.KitKat.InterstitialActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Ad SDK: a full-screen interstitial loaded, shown from a host activity in InterstitialActivity, and closed. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PageFinishingWebView::class])
class AdInterstitialTest {
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun interstitialLoadsShowsInItsActivityAndClosingItTellsTheListenerAndTracksTheClose() {
        val heard = mutableListOf<String>()
        // loadInterstitial has already run until isReady, so only the receive callback can be in
        // heard at this point.
        val interstitial = AdHost.loadInterstitial(AdType.FULLSCREEN, heard)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(interstitial.isReady)
        assertEquals(listOf("receive"), heard)

        interstitial.showFromActivity(host)
        // nextStartedActivity takes the intent off the recorded list. No InterstitialActivity
        // exists until buildActivity runs that intent.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(InterstitialActivity::class.java.name, started.component!!.className)
        val screen = Robolectric.buildActivity(InterstitialActivity::class.java, started).setup().get()
        Screens.runUntil { "GET /ad/track/impression" in AdHost.calls() }
        assertEquals(listOf("receive", "show"), heard)
        assertEquals("fullscreen", AdHost.params("/ad/track/impression").single().getString("ad"))

        // The ad may be closed at once (manual_close 0): its close button shows, and a tap closes the ad.
        val close = AdHost.find(screen.window.decorView, Button::class.java)!!
        Screens.runUntil { close.isShown }
        // performClick returns true only if a click listener ran, so this assert also shows that
        // the button is wired.
        assertTrue(close.performClick())
        Screens.runUntil { "GET /ad/track/close" in AdHost.calls() }
        assertEquals(listOf("receive", "show", "finish"), heard)
        // The close finishes InterstitialActivity itself, and the close is tracked as the manual
        // one, not autoclose.
        assertTrue(screen.isFinishing)
        assertTrue(AdHost.calls().toString(), "GET /ad/track/close" in AdHost.calls())
        assertFalse("GET /ad/track/autoclose" in AdHost.calls())
    }

    @Test
    fun aLoadedInterstitialIsShownOnceWhenShowIsCalledTwice() {
        val interstitial = AdHost.loadInterstitial(AdType.FULLSCREEN, mutableListOf())
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        interstitial.showFromActivity(host)
        interstitial.showFromActivity(host)
        // Each nextStartedActivity call removes one intent. The first is the interstitial, and the
        // null after it shows that the second show started nothing.
        assertEquals(InterstitialActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
