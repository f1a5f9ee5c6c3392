package kz.lorvenia.tengrinewskotlin

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import app.news.data.PreferenceKeys
import app.news.data.SettingsRepository
import kotlinx.coroutines.runBlocking
import androidx.fragment.app.Fragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import kz.lorvenia.tengrinewskotlin.ui.auth.AuthFragment
import kz.lorvenia.tengrinewskotlin.ui.auth.LoginFragment
import kz.lorvenia.tengrinewskotlin.ui.auth.SmsConfirmFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.MenuFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubs.StubServer

/** Sign-in by SMS from the Menu tab's profile row: the phone through its mask, the code the stub sends. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SignInTest {
    companion object {
        lateinit var stub: StubServer

        @JvmStatic
        fun startStub() {
            stub = StubServer.start(0)
            System.setProperty("news.stub", stub.baseUrl())
        }

        @JvmStatic
        fun stopStub() {
            System.clearProperty("news.stub")
            stub.stop()
        }

        inline fun <reified T : Fragment> MainActivity.shown(): T? =
            Screens.fragments(this).filterIsInstance<T>().firstOrNull { it.isResumed && it.view != null }

        /** Taps [view] as a finger would: rows such as MenuButtonView hand their click listener to their inner layout. */
        fun tap(view: View) {
            if (!view.hasOnClickListeners() && view is ViewGroup && view.childCount > 0) tap(view.getChildAt(0)) else view.performClick()
        }

        private val started = mutableListOf<ActivityController<MainActivity>>()

        /** Starts MainActivity; [finish] ends it after the test (an activity left running still follows the app's flows). */
        fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }.get()

        fun finish() {
            started.forEach { runCatching { it.pause().stop().destroy() } }
            started.clear()
            // The process keeps its DataStore from test to test: the next test starts signed out (no token, name or phone).
            runBlocking {
                GlobalContext.get().get<SettingsRepository>().dataStore.edit {
                    it.remove(PreferenceKeys.token); it.remove(PreferenceKeys.userName); it.remove(PreferenceKeys.userPhone)
                }
            }
        }

        /** Starts the program and opens the Menu tab (the splash moves on after three seconds). */
        fun openMenu(): MainActivity {
            Screens.online()
            val activity = start()
            Screens.runUntil { activity.findViewById<BottomNavigationView>(R.id.bottomNav)?.isShown == true }
            val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottomNav)
            bottomNav.selectedItemId = R.id.nav_menu
            Screens.runUntil { activity.shown<MenuFragment>() != null }
            return activity
        }

        /** The Menu's profile row, then the login form: [name] and [phone] typed, the SMS asked for; returns the SMS screen. */
        fun requestCode(activity: MainActivity, name: String, phone: String): SmsConfirmFragment {
            activity.shown<MenuFragment>()!!.binding.tvSubBottomBar.performClick()
            Screens.runUntil { activity.shown<LoginFragment>() != null }
            val login = checkNotNull(activity.shown<LoginFragment>()) { Screens.fragments(activity).joinToString { it.javaClass.simpleName + "/" + it.isResumed + "/" + (it.view != null) } }
            login.binding.etFirst.setText(name)
            login.binding.etSecond.setText(phone)
            login.binding.btnFirst.performClick()
            Screens.runUntil { activity.shown<SmsConfirmFragment>() != null }
            return activity.shown<SmsConfirmFragment>()!!
        }

        /** Signs in through the program's own flow as the stub's user with [phone] (10 digits after +7). */
        fun signIn(activity: MainActivity, name: String, phone: String) {
            val sms = requestCode(activity, name, phone)
            sms.binding.inputField.setText(stub.smsCode("+7$phone"))
            sms.binding.primaryButton.performClick()
            Screens.runUntil { Screens.fragments(activity).none { it is AuthFragment } }
        }
    }

    // A stub per test: the token that the app keeps from an earlier test is not signed in on a fresh one.
    @Before
    fun setUp() = startStub()

    @After
    fun tearDown() {
        finish()
        stopKoin()
        stopStub()
    }

    @Test
    fun signInWithThePrintedCodeShowsTheUsersNameInTheMenu() {
        val activity = openMenu()
        val sms = requestCode(activity, "Айдар Сериков", "7011234567")
        val code = stub.smsCode("+77011234567")
        assertNotNull(code)
        sms.binding.inputField.setText(code)
        assertTrue(sms.binding.primaryButton.isEnabled)
        sms.binding.primaryButton.performClick()
        Screens.runUntil { Screens.fragments(activity).none { it is AuthFragment } }
        assertTrue(Screens.fragments(activity).none { it is AuthFragment })
        val menu = activity.shown<MenuFragment>()!!
        Screens.runUntil { menu.binding.cardBigtext.text.toString() == "Айдар Сериков" }
        assertEquals("Айдар Сериков", menu.binding.cardBigtext.text.toString())
        assertEquals(View.VISIBLE, menu.binding.clExpand.visibility)
    }

    @Test
    fun anEmptyPhoneKeepsTheButtonOffAndAWrongCodeIsRefused() {
        val activity = openMenu()
        activity.shown<MenuFragment>()!!.binding.tvSubBottomBar.performClick()
        Screens.runUntil { activity.shown<LoginFragment>() != null }
        val login = activity.shown<LoginFragment>()!!
        // The button that asks for the code (the login form's btnFirst) stays off until a name and a full phone are in.
        assertEquals(activity.getString(R.string.btn_get_code), login.binding.btnFirst.text.toString())
        login.binding.etFirst.setText("Айдар Сериков")
        assertFalse(login.binding.btnFirst.isEnabled)
        login.binding.etSecond.setText("701123")
        assertFalse(login.binding.btnFirst.isEnabled)
        login.binding.etSecond.setText("7011234567")
        assertEquals("8 (701) 123-45-67", login.binding.etSecond.text.toString())
        assertTrue(login.binding.btnFirst.isEnabled)
        login.binding.btnFirst.performClick()
        Screens.runUntil { activity.shown<SmsConfirmFragment>() != null }
        val sms = activity.shown<SmsConfirmFragment>()!!
        val code = stub.smsCode("+77011234567")!!
        // Three digits keep the button off; a wrong four-digit code comes back refused by the server.
        sms.binding.inputField.setText("123")
        assertFalse(sms.binding.primaryButton.isEnabled)
        sms.binding.inputField.setText(if (code == "0000") "1111" else "0000")
        sms.binding.primaryButton.performClick()
        Screens.runUntil { sms.binding.inputLayout.error != null }
        assertEquals("Неверный код", sms.binding.inputLayout.error.toString())
        assertTrue(Screens.fragments(activity).any { it is AuthFragment })
    }
}
