/*
 * Covers the app's start: the application class, the splash as the first navigation destination
 * with its date line, and a sign-in token in the DataStore being turned into user data at launch.
 * Each test launches MainActivity through ActivityScenario and closes it with use. The stub server
 * runs for the whole class, and Koin is stopped after each test.
 */
package kz.lorvenia.tengrinewskotlin

import android.os.Looper
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.datastore.preferences.core.edit
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.news.data.PreferenceKeys
import app.news.data.UserDataViewModel
import kotlinx.coroutines.runBlocking
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun programStartsOnTheSplash() {
        // Robolectric must have created the manifest's application class, App.
        assertTrue(ApplicationProvider.getApplicationContext<android.content.Context>() is App)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                shadowOf(Looper.getMainLooper()).idle()
                val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
                assertEquals(R.id.splashFragment, host.navController.currentDestination?.id)
                val date = activity.findViewById<TextView>(R.id.date)
                // The date reads as two digits, a space, some text, a comma and space, then four
                // digits.
                assertTrue(date.text.matches(Regex("\\d{2} .+, \\d{4}")))
            }
        }
    }

    @Test
    fun aTokenStoredByAnEarlierSignInLoadsTheUsersDataAtStart() {
        Screens.online()
        val settings = GlobalContext.get().get<UserDataViewModel>()
        // The token is written, and runBlocking waits for the edit to finish, before launch, so
        // the start-up code finds a stored token.
        runBlocking { settings.settings.dataStore.edit { it[PreferenceKeys.token] = "tok-aidar" } }
        ActivityScenario.launch(MainActivity::class.java).use {
            // userData is filled only once the start-up load for the token has returned.
            Screens.runUntil { settings.userData != null }
            assertTrue(settings.isAuthorized)
            assertEquals("Айдар Сериков", settings.userData?.name)
        }
    }
}
