/*
 * Walks SMS sign-in from MainActivity's profile action, through RegistrationActivity, into the
 * profile screen, and then changes the name. The dialog's yes button starts RegistrationActivity.
 * Robolectric only records that start, so the test takes the Intent and builds the activity
 * itself, after which MainActivity's navigation lands on the registration fragment. The SMS code
 * comes from the stub for the typed number, and the token saved in the "TENGRI" preferences is
 * then used to query the stub directly, tying the saved name to server state.
 */
package ru.solterio.ralravia

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.JsonParser
import kz.ralravia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import ru.solterio.ralravia.SolterioTestSetup.online
import ru.solterio.ralravia.SolterioTestSetup.runUntil
import ru.solterio.ralravia.activities.MainActivity
import ru.solterio.ralravia.activities.RegistrationActivity
import ru.solterio.ralravia.fragments.RegistrationFragment
import java.net.URL

/** Sign-in by SMS from the profile's question, then the profile with its name, phone and avatars; a new name is stored at the stub. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SolterioProfileTest {
    companion object {
        @get:ClassRule @JvmStatic val stub = StubRule()
    }

    @Before
    fun setUp() {
        SolterioTestSetup.musicServiceAbsent()
        online()
    }

    /**
     * The current destination id of the activity's navController, or null when there is none; it
     * serves as a polling condition.
     */
    private fun MainActivity.screen() = navController.currentDestination?.id

    @Test
    fun smsSignInOpensTheProfileWhoseNameChangeIsStored() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.profile()
        // The question dialog appears asynchronously, so the test polls the latest dialog until it
        // is showing.
        runUntil("the profile's question") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().findViewById<Button>(R.id.alert_yes).performClick()
        // nextStartedActivity pops the recorded start Intent, which must name
        // RegistrationActivity.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(RegistrationActivity::class.java.name, started.component?.className)
        Robolectric.buildActivity(RegistrationActivity::class.java, started).setup()
        // Building RegistrationActivity is what moves MainActivity's own controller to the
        // registration fragment, so the wait reads MainActivity's destination.
        runUntil("the registration screen") { activity.screen() == R.id.registrationFragment }
        assertTrue(activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.single() is RegistrationFragment)

        activity.findViewById<TextView>(R.id.input_name_field).text = "Айдана Серикова"
        activity.findViewById<TextView>(R.id.input_phone_field).text = "+77015551234"
        // The phone field formats what it gets at once: +77015551234 becomes +7 (701) 555-12-34
        // with no polling.
        assertEquals("+7 (701) 555-12-34", activity.findViewById<TextView>(R.id.input_phone_field).text.toString())
        activity.findViewById<Button>(R.id.bt_enter_reg).performClick()
        runUntil("the code field") { activity.findViewById<View>(R.id.input_sms_field).visibility == View.VISIBLE }
        // The stub gives the code for the unformatted number, and entering it leads to the profile
        // with no further click.
        activity.findViewById<TextView>(R.id.input_sms_field).text = stub.server.smsCode("+77015551234")

        runUntil("the profile") { activity.screen() == R.id.profileFragment }
        val prefs = activity.getSharedPreferences("TENGRI", Context.MODE_PRIVATE)
        // The !! fails the test if sign-in stored no token, which the query at the end needs.
        val token = prefs.getString("token", null)!!
        assertEquals("Айдана Серикова", activity.findViewById<TextView>(R.id.profile_input_name).text.toString())
        assertEquals("+7 (701) 555-12-34", activity.findViewById<TextView>(R.id.profile_phone_text).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bt_profile_noregistration).visibility)
        // The profile's avatar list fills from the stub with 8 items.
        runUntil("the stub's avatars") { activity.findViewById<RecyclerView>(R.id.profile_avatars).adapter?.itemCount == 8 }

        activity.findViewById<TextView>(R.id.profile_input_name).text = "Айдана Ахметова"
        activity.findViewById<Button>(R.id.bt_profile_save).performClick()
        // The click writes the new name to preferences at once, while its arrival at the stub is
        // polled afterwards.
        assertEquals("Айдана Ахметова", prefs.getString("userName", null))
        runUntil("the name at the stub") { name(token) == "Айдана Ахметова" }
    }

    /**
     * Asks the stub for the user over plain HTTP with the token. It accepts a body wrapped in
     * "data" or the bare object and returns its "name".
     */
    private fun name(token: String) = JsonParser.parseString(URL(stub.server.baseUrl() + "/api3/user/data?remember_token=$token").readText())
        .asJsonObject.let { (it.get("data") ?: it).asJsonObject.get("name").asString }
}
