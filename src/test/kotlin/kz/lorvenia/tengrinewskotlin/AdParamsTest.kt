package kz.lorvenia.tengrinewskotlin

import android.app.Activity
import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvotix.KitKat.AdManager
import com.zalvotix.KitKat.AdType
import com.zalvotix.KitKat.AdView
import com.zalvotix.KitKat.DefaultAdViewListener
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

/** Ad SDK: the host's statistics params sent to /setparams, and the apps list sent to /appslist. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AdParamsTest {
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    @After
    fun tearDown() = stopKoin()

    private fun stored() = AdHost.storedParams().let { all -> all.keys().asSequence().singleOrNull()?.let { all.getJSONObject(it).toString() } }

    @Test
    fun paramsAreSentWhenSetAndClearedAndTheAppsListGoesOncePerDay() {
        AdHost.initialize(AdManager.AccessRule.ACCESS_WITHOUT_PERMISSION)
        AdManager.getInstance().setParam("age", "30")
        AdManager.getInstance().setParam("city", "Almaty")
        Screens.runUntil { stored() == """{"age":"30","city":"Almaty"}""" }
        assertEquals("""{"age":"30","city":"Almaty"}""", stored())
        Screens.runUntil(10) { false }  // the SDK takes the stand-in's answer (the params are marked sent)

        AdManager.getInstance().clearParam("age")
        Screens.runUntil { stored() == """{"city":"Almaty"}""" }
        assertEquals("""{"city":"Almaty"}""", stored())
        // Setting a param to the value it has sends nothing.
        val sends = AdHost.params("/setparams").size
        AdManager.getInstance().setParam("city", "Almaty")
        Screens.runUntil(10) { false }
        assertEquals(sends, AdHost.params("/setparams").size)
        // A cleared param set again to its old value is sent again.
        AdManager.getInstance().setParam("age", "30")
        Screens.runUntil { stored() == """{"age":"30","city":"Almaty"}""" }
        assertEquals("""{"age":"30","city":"Almaty"}""", stored())
        Screens.runUntil(10) { false }
        // A param changed while the send of its older value runs is sent again with the new value.
        AdManager.getInstance().setParam("age", "31")
        shadowOf(Looper.getMainLooper()).idle()  // the send of age 31 starts
        AdManager.getInstance().setParam("age", "32")
        Screens.runUntil { stored() == """{"age":"32","city":"Almaty"}""" }
        assertEquals("""{"age":"32","city":"Almaty"}""", stored())

        // Loading ads sends the apps list (with the device's params) once, and not again within 24 hours.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        repeat(2) {
            val adView = AdView(host).apply { setAdType(AdType.BANNER_STANDART); setAdViewListener(DefaultAdViewListener()) }
            host.setContentView(adView)
            adView.loadRequest(Request().setAppId(AdHost.APP_ID))
            Screens.runUntil { AdHost.params("/").size == it + 1 }
        }
        val appsLists = AdHost.params("/appslist")
        assertEquals(1, appsLists.size)
        assertEquals(host.packageName, appsLists.single().getString("app_bundle"))
        assertTrue(appsLists.single().getString("device_id").isNotEmpty())
    }
}
