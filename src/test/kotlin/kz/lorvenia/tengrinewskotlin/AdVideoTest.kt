/*
 * Checks that a full-screen video ad is received, shown from a host activity and played from a
 * media file cached on disk, and that its impression and completion tracking requests are sent in
 * order. `heard` collects the ad's lifecycle events. The test rebuilds the ad screen from the
 * intent that showing records, so that its VideoView can be inspected. Robolectric plays no media,
 * so the test calls the VideoView's prepared and completion listeners itself and polls the
 * server's recorded calls for each tracking request.
 */
package kz.lorvenia.tengrinewskotlin

import android.app.Activity
import android.media.MediaPlayer
import android.widget.VideoView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvotix.KitKat.AdType
import com.zalvotix.KitKat.InterstitialActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Ad SDK: a full-screen video ad (VAST) from the stand-in, its media cached, and its playback's start and end tracked. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AdVideoTest {
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    /**
     * Stopping Koin after each test lets the next activity start Koin again without clashing with
     * a live context.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun videoAdCachesItsMediaAndItsPlayerStartAndCompletionFireTheVastTracking() {
        val heard = mutableListOf<String>()
        val interstitial = AdHost.loadInterstitial(AdType.VIDEO_FULLSCREEN, heard)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Loading alone has fired only "receive"; "show" must not arrive before showFromActivity.
        assertEquals(listOf("receive"), heard)
        // single() also fails if the ad request was sent more than once.
        assertEquals("fullscreen_video", AdHost.params("/").single().getString("type"))

        interstitial.showFromActivity(host)
        // Robolectric records started intents rather than launching them, so the shadow hands back
        // the ad screen's intent.
        val started = shadowOf(host).nextStartedActivity
        // VideoCache fetched the VAST's MediaFile from the stand-in into the SDK's cache, and the ad plays that file.
        val cached = File(started.getStringExtra("INTENT_PARAM_VIDEO_FILE")!!)
        assertTrue(cached.path, cached.path.endsWith("zalvotix/ad/media/fullscreen_video.mp4"))
        // The exact byte count checks that the whole media body was written to the cache.
        assertEquals(1048L, cached.length())
        val screen = Robolectric.buildActivity(InterstitialActivity::class.java, started).setup().get()
        val video = AdHost.find(screen.window.decorView, VideoView::class.java)!!
        assertEquals(cached.absolutePath, shadowOf(video).videoPath)
        assertEquals(listOf("receive", "show"), heard)
        // Showing alone sends no impression; it waits for the player to report it is prepared.
        assertFalse("GET /ad/track/impression" in AdHost.calls())

        // Nothing plays under Robolectric: the player's callbacks come as a device's MediaPlayer would send them.
        val player = MediaPlayer()
        shadowOf(video).onPreparedListener.onPrepared(player)
        // Tracking goes out asynchronously, so the test polls the server's calls instead of
        // checking once.
        Screens.runUntil { "GET /ad/track/impression" in AdHost.calls() }
        assertEquals("fullscreen_video", AdHost.params("/ad/track/impression").single().getString("ad"))
        shadowOf(video).onCompletionListener.onCompletion(player)
        Screens.runUntil { "GET /ad/track/complete" in AdHost.calls() }
        assertTrue(AdHost.calls().toString(), "GET /ad/track/complete" in AdHost.calls())
        assertEquals(listOf("receive", "show", "finish"), heard)
        // After completion, "finish" is heard and the ad screen has called finish().
        assertTrue(screen.isFinishing)
    }
}
