/*
 * Robolectric tests of the settings screen, each reaching it through a real sign-in and the
 * profile, then driving one row or sheet and checking what it stores and what changes elsewhere
 * (feed language, night mode, notification switches, text size, profile name, signed-out menu,
 * policy page). Every test leans on SignInTest's stub and helpers: setUp starts the stub,
 * openSettings signs in and navigates, and Screens.runUntil polls the looper with real time until
 * each screen or value is ready. tearDown must run in its fixed order: DataStore keys are cleared
 * while Koin still resolves the repository, and only then are the activity finished, Koin stopped
 * and the stub stopped.
 */
package kz.lorvenia.tengrinewskotlin

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.AppPreferences
import app.di.viewmodel.SettingsResultListener
import app.news.data.PreferenceKeys
import app.news.data.SettingsRepository
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kz.lorvenia.tengrinewskotlin.SignInTest.Companion.openMenu
import kz.lorvenia.tengrinewskotlin.SignInTest.Companion.shown
import kz.lorvenia.tengrinewskotlin.SignInTest.Companion.signIn
import kz.lorvenia.tengrinewskotlin.SignInTest.Companion.tap
import kz.lorvenia.tengrinewskotlin.data.enums.SizeTypes
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import kz.lorvenia.tengrinewskotlin.ui.auth.LoginFragment
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.SizesBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.MenuFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.ProfileFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.DeleteProfileBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.EditNameBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.EditThemeBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.LogoutBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.PermissionDeniedBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.PrivacyPolicyFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.SettingsFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.language.EditLanguageBottomFragment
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The settings, reached from the signed-in user's profile (Menu tab → profile row → settings row). */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SettingsTest {
    companion object {
        /** Signs in as the stub's first user and opens the settings from the profile; [granted]: the notification permission. */
        fun openSettings(granted: Boolean = true): Pair<MainActivity, SettingsFragment> {
            // Granted before the activity starts, so the settings screen finds the permission
            // already held; with granted false nothing is granted, which the notification tests
            // rely on to see a refusal.
            if (granted) shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
            val activity = openMenu()
            // Signs in through SignInTest's flow with this name and phone, so the profile and its
            // settings are reachable.
            signIn(activity, "Айдар Сериков", "7011234567")
            // The menu's bottom row opens the signed-in user's profile.
            activity.shown<MenuFragment>()!!.binding.tvSubBottomBar.performClick()
            // Waits until the profile's name is filled, so its menu has its data before the
            // settings row is tapped.
            Screens.runUntil { activity.shown<ProfileFragment>()?.binding?.nameText?.text?.isNotEmpty() == true }
            tap(activity.shown<ProfileFragment>()!!.binding.firstMenuButton)
            Screens.runUntil { activity.shown<SettingsFragment>() != null }
            return activity to activity.shown<SettingsFragment>()!!
        }

        /** The shown view under [root] with [text]. */
        fun withText(root: View, text: String): View? = when {
            // Depth-first search that matches the whole text exactly and skips views not shown, so
            // a hidden copy of the same label is never returned.
            root is TextView && root.text.toString() == text && root.isShown -> root
            // Stops at the first child subtree that finds a match, so the earliest view in child
            // order wins; an empty group or no match gives null.
            root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { withText(root.getChildAt(it), text) }
            else -> null
        }
    }

    /**
     * A fresh stub for each test, stopped again at the end of tearDown.
     */
    @Before
    fun setUp() = SignInTest.startStub()

    @After
    fun tearDown() {
        // The process keeps its DataStore from test to test: what a test stored goes back to the defaults.
        runBlocking {
            // edit suspends until the DataStore has written; runBlocking waits for it, and it must
            // come before stopKoin because settingsRepository resolves through the running Koin.
            settingsRepository().dataStore.edit {
                it.remove(PreferenceKeys.appTheme)
                it.remove(PreferenceKeys.language)
                it.remove(PreferenceKeys.newsSize)
            }
        }
        // The default night mode is held process-wide, so it is reset here or the next test would
        // start in this test's theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        SignInTest.finish()
        stopKoin()
        SignInTest.stopStub()
    }

    /**
     * Resolves from the Koin started for the current test, so it works only between that start and
     * stopKoin.
     */
    private fun settingsRepository() = GlobalContext.get().get<SettingsRepository>()

    @Test
    fun languageSheetStoresKazakhAndTheFeedComesFromTheKazakhSite() {
        val (activity, settings) = openSettings()
        tap(settings.binding.secondSelector)
        Screens.runUntil { activity.shown<EditLanguageBottomFragment>() != null }
        val sheet = activity.shown<EditLanguageBottomFragment>()!!
        // Taps the row by its shown Kazakh label, as a user would.
        withText(sheet.requireView(), "Қазақша")!!.performClick()
        // The write is asynchronous: polls the stored flow's current value until its code is "kk".
        Screens.runUntil { runBlocking { settingsRepository().languageFlow.first() }.code == "kk" }
        assertEquals("kk", runBlocking { settingsRepository().languageFlow.first() }.code)
        // The row shows the language's name (Language.name: the locale's display name).
        Screens.runUntil { "Kazakh" in Screens.texts(settings.binding.secondSelector) }
        // The row's texts in layout order: its label, then the language's display name.
        assertEquals(listOf("Язык", "Kazakh"), Screens.texts(settings.binding.secondSelector))
        // The feed now asks the kaz.* host, which the stub answers in Kazakh.
        sheet.dismiss()
        // Selecting the home item of the bottom navigation brings back the feed, which reloads in
        // the new language.
        activity.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_home
        val title = "Алматыда метроның жаңа желісі ашылды"
        Screens.runUntil { title in Screens.texts(activity.window.decorView, R.id.title) }
        // The first argument prints every shown title if the Kazakh one is missing.
        assertTrue(Screens.texts(activity.window.decorView, R.id.title).toString(), title in Screens.texts(activity.window.decorView, R.id.title))
    }

    @Test
    fun languageSheetsEnglishRadioStoresEnglishAndTheFeedComesFromTheEnglishSite() {
        val (activity, settings) = openSettings()
        tap(settings.binding.secondSelector)
        Screens.runUntil { activity.shown<EditLanguageBottomFragment>() != null }
        // MultiClickListener applies the checked radio and closes the sheet.
        activity.shown<EditLanguageBottomFragment>()!!.requireView().findViewById<View>(R.id.englishRadio).performClick()
        // The sheet closing is awaited first, then the row's new text.
        Screens.runUntil { activity.shown<EditLanguageBottomFragment>() == null }
        Screens.runUntil { "English" in Screens.texts(settings.binding.secondSelector) }
        assertEquals("en", runBlocking { settingsRepository().languageFlow.first() }.code)
        // The feed now asks the en.* host: the stub answers from it in English.
        activity.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_home
        val title = "Almaty opens new metro line to Kalkaman"
        Screens.runUntil { title in Screens.texts(activity.window.decorView, R.id.title) }
        assertTrue(Screens.texts(activity.window.decorView, R.id.title).toString(), title in Screens.texts(activity.window.decorView, R.id.title))
    }

    @Test
    fun themeSheetStoresAndAppliesTheDarkTheme() {
        val (activity, settings) = openSettings()
        tap(settings.binding.thirdSelector)
        Screens.runUntil { activity.shown<EditThemeBottomFragment>() != null }
        val sheet = activity.shown<EditThemeBottomFragment>()!!
        sheet.binding.thirdRadio.performClick()
        // The default night mode is asserted at once, while the stored value is polled, since the
        // store is written later.
        sheet.binding.firstButton.performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        Screens.runUntil { runBlocking { settingsRepository().themeFlow.first() } == AppCompatDelegate.MODE_NIGHT_YES }
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, runBlocking { settingsRepository().themeFlow.first() })
        // The next start (App, then MainActivity) applies the stored theme before the first screen.
        SignInTest.finish()
        // Reset to follow-system so that the next assertion holds only if App.onCreate reapplies
        // the stored theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        // Koin is stopped before App.onCreate runs again, as a newly started process would have
        // none.
        stopKoin()
        ApplicationProvider.getApplicationContext<App>().onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        val next = SignInTest.start()
        // The mask keeps only the night bits of uiMode, e.g. uiMode 0x21 (normal type plus night
        // yes) masked with 0x30 gives 0x20, UI_MODE_NIGHT_YES.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, next.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }

    @Test
    fun themeRowSaysNoForTheLightTheme() {
        // Night mode off (the light theme): the theme row says no.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        val (_, settings) = openSettings()
        // Label first, then the value the row shows for night mode off.
        assertEquals(listOf("Тема", "Нет"), Screens.texts(settings.binding.thirdSelector))
    }

    @Test
    fun notificationsRefusedShowTheSheetAndStayOffGrantedTheyTurnOn() {
        val (activity, settings) = openSettings(granted = false)
        // The preferences the notification switches are stored in.
        val prefs = GlobalContext.get().get<AppPreferences>().preferences
        // Stored as on by default: the screen asks for the permission at once, and the refusal shows the sheet.
        Screens.runUntil { activity.shown<PermissionDeniedBottomFragment>() != null }
        assertNotNull(activity.shown<PermissionDeniedBottomFragment>())
        // Refused, the switch stays unchecked and false is stored; the default of true in
        // getBoolean makes that check fail unless false was actually written.
        assertFalse(settings.binding.secondSwitch.isChecked)
        assertFalse(prefs.getBoolean("IS_NOTIFICATION_ENABLE", true))
        // The first switch stays disabled while notifications are off.
        assertFalse(settings.binding.firstSwitch.isEnabled)
        activity.shown<PermissionDeniedBottomFragment>()!!.dismiss()
        // Granted before the switch is tapped again, so the new request succeeds.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        settings.binding.secondSwitch.performClick()
        // With a default of false, only a stored true ends the wait.
        Screens.runUntil { prefs.getBoolean("IS_NOTIFICATION_ENABLE", false) }
        assertTrue(prefs.getBoolean("IS_NOTIFICATION_ENABLE", false))
        assertTrue(settings.binding.firstSwitch.isEnabled)
    }

    @Test
    fun permissionGrantedInTheAppsDetailsSettingsTurnsNotificationsOnOnReturn() {
        val (activity, settings) = openSettings(granted = false)
        val prefs = GlobalContext.get().get<AppPreferences>().preferences
        Screens.runUntil { activity.shown<PermissionDeniedBottomFragment>() != null }
        activity.shown<PermissionDeniedBottomFragment>()!!.dismiss()
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The app's details screen answers RESULT_CANCELED whatever the user did there.
        SettingsResultListener(settings, 0).onActivityResult(ActivityResult(Activity.RESULT_CANCELED, null))
        assertTrue(prefs.getBoolean("IS_NOTIFICATION_ENABLE", false))
        assertTrue(settings.binding.secondSwitch.isChecked)
    }

    @Test
    fun textSizeSheetStoresTheSizeAndTheRowShowsIt() {
        val (activity, settings) = openSettings()
        // tearDown removed the stored size, so each run starts from Normal.
        assertEquals(SizeTypes.Normal.name, settings.binding.valueText.text.toString())
        settings.binding.valueText.performClick()
        Screens.runUntil { activity.shown<SizesBottomFragment>() != null }
        val sheet = activity.shown<SizesBottomFragment>()!!
        // The test expects the sheet's first radio, once applied, to give Big.
        sheet.binding.firstRadio.performClick()
        sheet.binding.actionButton.performClick()
        Screens.runUntil { settings.binding.valueText.text.toString() == SizeTypes.Big.name }
        assertEquals(SizeTypes.Big.name, settings.binding.valueText.text.toString())
    }

    @Test
    fun editNameSheetChangesTheNameOnTheStubAndInTheMenu() {
        val (activity, settings) = openSettings()
        tap(settings.binding.root.findViewById(R.id.editNameButton))
        Screens.runUntil { activity.shown<EditNameBottomFragment>() != null }
        val sheet = activity.shown<EditNameBottomFragment>()!!
        sheet.binding.input.setText("Айдар С.")
        sheet.binding.firstButton.performClick()
        // The sheet closes once the stub has answered the change.
        Screens.runUntil { activity.shown<EditNameBottomFragment>() == null }
        // Back on the profile, the new name that the stub stored.
        activity.onBackPressedDispatcher.onBackPressed()
        Screens.runUntil { activity.shown<ProfileFragment>()?.binding?.nameText?.text?.toString() == "Айдар С." }
        assertEquals("Айдар С.", activity.shown<ProfileFragment>()!!.binding.nameText.text.toString())
    }

    @Test
    fun logoutSignsTheUserOutOfTheMenu() {
        val (activity, settings) = openSettings()
        tap(settings.binding.root.findViewById(R.id.logoutButton))
        Screens.runUntil { activity.shown<LogoutBottomFragment>() != null }
        // The message lists the fragments present, to show where navigation ended if the sheet
        // never appeared.
        val sheet = checkNotNull(activity.shown<LogoutBottomFragment>()) { Screens.fragments(activity).map { it.javaClass.simpleName }.toString() }
        // Found by its string resource rather than an id, so the match follows the current
        // locale's text.
        checkNotNull(withText(sheet.requireView(), activity.getString(R.string.btn_logout))) { Screens.texts(sheet.requireView()).toString() }.performClick()
        Screens.runUntil { activity.shown<MenuFragment>() != null }
        val menu = checkNotNull(activity.shown<MenuFragment>()) { Screens.fragments(activity).map { it.javaClass.simpleName }.toString() }
        // The Menu hears of the signed-out user (null) once it is started again.
        Screens.runUntil { menu.binding.btnImgText.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, menu.binding.btnImgText.visibility)
        // Signed out, the same row now leads to sign-in instead of the profile.
        menu.binding.tvSubBottomBar.performClick()
        Screens.runUntil { activity.shown<LoginFragment>() != null }
        assertNotNull(activity.shown<LoginFragment>())
    }

    @Test
    fun deleteProfileSignsTheUserOut() {
        val (activity, settings) = openSettings()
        tap(settings.binding.root.findViewById(R.id.deleteProfileButton))
        Screens.runUntil { activity.shown<DeleteProfileBottomFragment>() != null }
        // Confirms the deletion by the button's localized text.
        withText(activity.shown<DeleteProfileBottomFragment>()!!.requireView(), activity.getString(R.string.btn_delete))!!.performClick()
        Screens.runUntil { activity.shown<MenuFragment>() != null }
        Screens.runUntil { activity.shown<MenuFragment>()!!.binding.btnImgText.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.shown<MenuFragment>()!!.binding.btnImgText.visibility)
    }

    @Test
    fun privacyPolicyHandsItsWebViewThePolicyPage() {
        val (activity, settings) = openSettings()
        tap(settings.binding.root.findViewById(R.id.privacyButton))
        Screens.runUntil { activity.shown<PrivacyPolicyFragment>() != null }
        val web = activity.shown<PrivacyPolicyFragment>()!!.requireView().findViewById<android.webkit.WebView>(R.id.webView)
        // The exact address handed to the WebView; dark=false fits the test's default, non-night
        // configuration.
        assertEquals("https://news.example/api3/get/htmlPage/?id=23&dark=false", shadowOf(web).lastLoadedUrl)
    }
}
