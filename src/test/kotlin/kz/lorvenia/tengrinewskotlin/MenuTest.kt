/*
 * Tests the Menu tab as a guest: each test starts the app with MenuTab.start and taps views with
 * MenuTab.tap, as touches. After each screen it opens, backToMenu returns the Menu tab's
 * navigation to its container destination and waits for MenuFragment to resume, so the next tap
 * finds the menu's views. Further tests cover the section grid and its jump to the home tab, the
 * grid in Kazakh, the ACTION_VIEW intent started by each link, and the currency rows with their
 * arrows.
 */
package kz.lorvenia.tengrinewskotlin

import android.widget.ImageView
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.news.data.PreferenceKeys
import app.news.data.SettingsRepository
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import kz.lorvenia.tengrinewskotlin.ui.auth.AuthFragment
import kz.lorvenia.tengrinewskotlin.ui.foryou.ForYouFragment
import kz.lorvenia.tengrinewskotlin.ui.home.HomeFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.cities.CitiesBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.jobs.JobsFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.press_release.PressReleaseFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.GuideBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.spec_projects.SpecProjectsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Menu tab (`MenuFragment`) of a guest: what each of its rows opens, its section grid, its links and the currency rates. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MenuTest {
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    @After
    fun tearDown() = stopKoin()

    private fun backToMenu(activity: MainActivity) {
        // With inclusive set to false, menuContainerFragment3 stays on the stack and everything
        // above it is popped.
        MenuTab.nav(activity).popBackStack(R.id.menuContainerFragment3, false)
        // Waiting for a resumed MenuFragment keeps the next tap from looking up views of a menu
        // that is not back yet.
        Screens.runUntil { MenuTab.menu(activity)?.isResumed == true }
    }

    /** The title of the selected tab of [fragment]'s tab row, once [expected] holds for it (at most 10 s). */
    private fun selectedTab(fragment: Fragment, expected: (String?) -> Boolean): String? {
        // Both the home screen and the For you screen keep their section tabs under
        // R.id.tabLayout, so this helper serves either one.
        val tabs = fragment.requireView().findViewById<TabLayout>(R.id.tabLayout)
        fun title() = tabs.getTabAt(tabs.selectedTabPosition)?.text?.toString()
        // The wait gives the pager time to switch. The caller compares the returned title again,
        // so a mismatch fails with the title actually selected.
        Screens.runUntil(100) { expected(title()) }
        return title()
    }

    @Test
    fun eachRowOpensItsScreen() {
        val activity = MenuTab.start()
        MenuTab.tap(activity, R.id.weatherBlock)
        assertNotNull(MenuTab.opened<CitiesBottomFragment>(activity))
        backToMenu(activity)
        MenuTab.tap(activity, R.id.jobsButton)
        assertNotNull(MenuTab.opened<JobsFragment>(activity))
        backToMenu(activity)
        MenuTab.tap(activity, R.id.pressReleasesButton)
        assertNotNull(MenuTab.opened<PressReleaseFragment>(activity))
        backToMenu(activity)
        MenuTab.tap(activity, R.id.specProjectsButton)
        assertNotNull(MenuTab.opened<SpecProjectsFragment>(activity))
        backToMenu(activity)
        // The logo opens the sheet about the app.
        MenuTab.tap(activity, R.id.headerImage)
        // The sheet must show both the app title and the app description strings, resolved from
        // resources so the check follows the active locale.
        val about = MenuTab.opened<GuideBottomFragment>(activity)!!
        assertTrue(Screens.texts(about.requireView()).containsAll(listOf(activity.getString(R.string.app_title), activity.getString(R.string.app_description))))
        backToMenu(activity)
        // A guest's sign-in bar opens sign-in.
        MenuTab.tap(activity, R.id.signInBar)
        assertNotNull(MenuTab.opened<AuthFragment>(activity))
        backToMenu(activity)
        // Articles is a page of the For you tab (titled "Analytics" there).
        MenuTab.tap(activity, R.id.articlesButton)
        // Articles leaves the Menu: the For you screen opens with its Analytics tab selected, and
        // the bottom bar moves to nav_for_you.
        val forYou = MenuTab.opened<ForYouFragment>(activity)!!
        assertEquals(activity.getString(R.string.analytics), selectedTab(forYou) { it == activity.getString(R.string.analytics) })
        assertEquals(R.id.nav_for_you, activity.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId)
    }

    @Test
    fun aSectionPickedInTheGridOpensTheHomeScreenOnItsTab() {
        val activity = MenuTab.start()
        val grid = MenuTab.menu(activity)!!.requireView().findViewById<RecyclerView>(R.id.projectsList)
        val sections = Screens.texts(grid, R.id.sectionTitle)
        // Seven sections in this order for the Russian interface; the next test checks the shorter
        // Kazakh grid.
        assertEquals(listOf("Новости", "Жизнь", "Спорт", "Путешествия", "Авто", "Гид", "Образование"), sections)
        // The tapped child is found by the section's index among the texts, as in the grid's own
        // order.
        MenuTab.tap(grid.getChildAt(sections.indexOf("Путешествия")))
        val home = MenuTab.opened<HomeFragment>(activity)!!
        assertEquals("Путешествия", selectedTab(home) { it == "Путешествия" })
        assertEquals(R.id.nav_home, activity.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId)
    }

    @Test
    fun kazakhGetsThreeSections() {
        val settings = GlobalContext.get().get<SettingsRepository>()
        // The language is written before the app starts, so the menu is built in Kazakh from the
        // start.
        runBlocking { settings.dataStore.edit { it[PreferenceKeys.language] = "kk" } }
        try {
            val activity = MenuTab.start()
            // The grid adapter's current list is compared as page types, not texts: News, Travel,
            // Guide.
            assertEquals(listOf(PageType.News, PageType.Travel, PageType.Guide), MenuTab.menu(activity)!!.gridAdapter.differ.currentList)
        } finally {
            // Puts the language back to ru whether the check passes or fails.
            runBlocking { settings.dataStore.edit { it[PreferenceKeys.language] = "ru" } }
        }
    }

    @Test
    fun linksStartAViewIntentWithTheirAddress() {
        val activity = MenuTab.start()
        val links = listOf(
            R.id.instagramIcon to "https://www.instagram.com/newsportal/",
            R.id.facebookIcon to "https://www.facebook.com/newsportal/",
            R.id.youtubeIcon to "https://www.youtube.com/channel/UC0000000000000000000000",
            R.id.twitterIcon to "https://vk.com/newsportal",
            R.id.whatsappIcon to "https://twitter.com/newsportal",
            R.id.vkIcon to "https://whatsapp.com/channel/0000000000000000000000",
            R.id.tiktokIcon to "https://www.tiktok.com/@newsportal?lang=ru-RU",
            R.id.telegramIcon to "https://telegram.me/newsportal",
            R.id.contactsButton to "https://api.whatsapp.com/send?phone=+70000000001",
            R.id.contactPhone to "https://api.whatsapp.com/send?phone=+70000000002",
            R.id.contactEmail to "https://api.whatsapp.com/send?phone=+70000000001"
        )
        // Each pass taps one view and reads the next started intent. The view's resource name is
        // the assertion message, so a failure names the link that broke.
        for ((id, url) in links) {
            MenuTab.tap(activity, id)
            val intent = MenuTab.startedIntent()
            // A tap that starts nothing gives a null intent, and this equality fails before the
            // non-null assertion below is reached.
            assertEquals(activity.resources.getResourceEntryName(id), url, intent?.dataString)
            assertEquals(android.content.Intent.ACTION_VIEW, intent!!.action)
        }
    }

    @Test
    fun currencyRatesShowWithTheirArrows() {
        val activity = MenuTab.start()
        val rates = MenuTab.menu(activity)!!.requireView().findViewById<RecyclerView>(R.id.currencyList)
        // Waits until all four currency rows show a value before names and values are read.
        Screens.runUntil { Screens.texts(rates, R.id.currencyValue).size == 4 }
        assertEquals(listOf("$", "€", "₽", "¥"), Screens.texts(rates, R.id.currencyName))
        assertEquals(listOf("512.40", "556.10", "6.42", "70.90"), Screens.texts(rates, R.id.currencyValue))
        // Tomorrow's rate against today's: down, up, the same (shown as up), down.
        val arrows = (0 until rates.childCount).map {
            // createdFromResId is the resource id Robolectric records for the drawable, which lets
            // arrows be compared as resource ids.
            shadowOf(rates.getChildAt(it).findViewById<ImageView>(R.id.currencyIcon).drawable).createdFromResId
        }
        // Per the rates above: dollar goes down, euro up, rouble unchanged but shown with the up
        // arrow, and yuan down.
        assertEquals(listOf(R.drawable.icon_down_currency, R.drawable.icon_up_currency, R.drawable.icon_up_currency, R.drawable.icon_down_currency), arrows)
    }
}
