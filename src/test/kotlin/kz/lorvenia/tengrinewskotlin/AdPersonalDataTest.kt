/*
 * Checks the ad SDK's personal-data consent against the server of StubServerRule. With no rule
 * set, the first banner load shows the SDK's dialog, the ad request still goes out, and the apps
 * list waits for the answer. A tap on the positive button stores consent in the SDK's shared
 * preferences. After that, the apps list is sent and a second load shows no new dialog.
 */
package kz.lorvenia.tengrinewskotlin

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvotix.KitKat.AdType
import com.zalvotix.KitKat.AdView
import com.zalvotix.KitKat.DefaultAdViewListener
import com.zalvotix.KitKat.Request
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
import org.robolectric.shadows.ShadowAlertDialog

/** Ad SDK: with no personal-data rule set, the first ad request asks the user with the SDK's dialog, and the answer is kept. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AdPersonalDataTest {
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Each call builds a fresh banner and replaces the activity's content with it.
     */
    private fun load(host: Activity) {
        val adView = AdView(host).apply { setAdType(AdType.BANNER_STANDART); setAdViewListener(DefaultAdViewListener()) }
        host.setContentView(adView)
        adView.loadRequest(Request().setAppId(AdHost.APP_ID))
    }

    @Test
    fun firstRequestAsksWithTheDialogAndAYesIsStoredAndNotAskedAgain() {
        // A null rule skips setAccessToPersonalData in AdHost.initialize, so the SDK has no rule
        // and has to ask.
        val app = AdHost.initialize(null)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        load(host)
        // getLatestAlertDialog returns the most recent dialog, so it is read right after load,
        // before anything else can show one.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(shadowOf(dialog).message.toString().startsWith("Get the content that corresponds to your interests!"))
        // Until the user answers, the apps list is not sent.
        Screens.runUntil { AdHost.params("/").isNotEmpty() }
        // The ad request to "/" has already arrived here, so a missing appslist call means it is
        // held back, not simply not reached yet.
        assertFalse("POST /appslist" in AdHost.calls())

        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick())
        // With false as the default, a missing key reads as no consent, so the wait ends only once
        // the answer is written.
        fun stored() = app.getSharedPreferences("zalvotix_personal_data", Context.MODE_PRIVATE).getBoolean("KEY_HAS_PERMISSION", false)
        Screens.runUntil { stored() }
        assertTrue(stored())
        assertFalse(dialog.isShowing)
        Screens.runUntil { "POST /appslist" in AdHost.calls() }
        assertTrue(AdHost.calls().toString(), "POST /appslist" in AdHost.calls())

        // The next request does not ask again.
        load(host)
        Screens.runUntil { AdHost.params("/").size == 2 }
        assertEquals(2, AdHost.params("/").size)
        // Identity with the first dialog shows that the second load showed no newer dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() === dialog)
    }
}
