package kz.lorvenia.tengrinewskotlin

import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.viewmodel.ProfileEditViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import kz.lorvenia.tengrinewskotlin.ui.auth.AuthFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.ProfileFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/** The Menu's account block: the guest's sign-in button, the signed-in user's block, and back to guest on logging out. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MenuAccountTest {
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    @After
    fun tearDown() = stopKoin()

    /** Whether the sign-in button shows (and not the user's block), once [guest] holds (at most 10 s). */
    private fun showsGuest(activity: MainActivity, guest: Boolean): Boolean {
        val menu = MenuTab.menu(activity)!!.requireView()
        fun shown() = menu.findViewById<View>(R.id.headerTitle).visibility == View.VISIBLE && menu.findViewById<View>(R.id.profileCard).visibility == View.GONE
        Screens.runUntil(100) { shown() == guest }
        return shown()
    }

    /** Leaves the Menu tab for the home tab and comes back, so the Menu resumes again. */
    private fun reopenMenu(activity: MainActivity) {
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNav)
        nav.selectedItemId = R.id.nav_home
        Screens.runUntil(5) { false }
        nav.selectedItemId = R.id.nav_menu
        Screens.runUntil { MenuTab.menu(activity)?.isResumed == true }
    }

    @Test
    fun guestSeesSignInSignedInSeesTheirBlockAndLoggingOutMakesAGuestAgain() {
        val activity = MenuTab.start()
        assertEquals(true, showsGuest(activity, true))
        assertEquals("Войти в аккаунт", MenuTab.menu(activity)!!.requireView().findViewById<TextView>(R.id.headerTitle).text.toString())

        MenuTab.signIn()
        reopenMenu(activity)
        assertEquals(false, showsGuest(activity, false))
        assertEquals("Айдар Сериков", MenuTab.menu(activity)!!.requireView().findViewById<TextView>(R.id.fullName).text.toString())
        // Signed in, the bar opens the profile.
        MenuTab.tap(activity, R.id.signInBar)
        assertNotNull(MenuTab.opened<ProfileFragment>(activity))
        MenuTab.nav(activity).popBackStack(R.id.menuContainerFragment3, false)
        Screens.runUntil { MenuTab.menu(activity)?.isResumed == true }

        // The program's logout (as the settings' log-out sheet runs it).
        GlobalContext.get().get<ProfileEditViewModel>().logout()
        assertEquals(true, showsGuest(activity, true))
        reopenMenu(activity)
        assertEquals(true, showsGuest(activity, true))
        MenuTab.tap(activity, R.id.signInBar)
        assertNotNull(MenuTab.opened<AuthFragment>(activity))
    }
}
