/*
 * Checks a signed-in user's profile screens using SignInTest's helpers. Each test starts that
 * class's stub server in setUp; tearDown finishes the activity, stops Koin, then stops the server.
 * openProfile signs in from the Menu by default and opens the profile once its name has loaded.
 * The tests then switch its tabs, open the guide sheet, and check that a news opened and
 * bookmarked from the home feed shows under saved and read news.
 */
package kz.lorvenia.tengrinewskotlin

import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import comments.ui.CommentsFragment2
import comments.ui.ProfileFragment2
import kz.lorvenia.tengrinewskotlin.SignInTest.Companion.openMenu
import kz.lorvenia.tengrinewskotlin.SignInTest.Companion.shown
import kz.lorvenia.tengrinewskotlin.SignInTest.Companion.signIn
import kz.lorvenia.tengrinewskotlin.SignInTest.Companion.tap
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.NewsDetailFragment
import kz.lorvenia.tengrinewskotlin.ui.home.news.NewsFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.MenuFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.GuideBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.ProfileFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.saved.HistoryNewsFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.saved.SavedNewsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/** The signed-in user's profile (Menu tab → profile row): name, tabs of comments and answers, guide sheet, saved and read news. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ProfileTest {
    /**
     * The stub server starts before each test, not once per class.
     */
    @Before
    fun setUp() = SignInTest.startStub()

    @After
    fun tearDown() {
        // The activity is finished before Koin stops and the server goes down last, so nothing
        // still running calls into a stopped graph or server.
        SignInTest.finish()
        stopKoin()
        SignInTest.stopStub()
    }

    /** Signs in as the stub's Мария Ким (who has comments and answers to them) and opens her profile. */
    private fun openProfile(activity: MainActivity = openMenu().also { signIn(it, "Мария Ким", "7022345678") }): ProfileFragment {
        // The bar under the Menu opens the profile; performClick skips touch dispatch.
        activity.shown<MenuFragment>()!!.binding.tvSubBottomBar.performClick()
        // The name fills in after the profile's data loads, so an empty name means the screen is
        // not ready.
        Screens.runUntil { activity.shown<ProfileFragment>()?.binding?.nameText?.text?.isNotEmpty() == true }
        return activity.shown<ProfileFragment>()!!
    }

    @Test
    fun profileShowsTheUserAndHerCommentsThenTheAnswersToThem() {
        // Uses the default activity argument: a fresh Menu, signed in as the user with comments
        // and answers.
        val profile = openProfile()
        val activity = profile.requireActivity() as MainActivity
        assertEquals("Мария Ким", profile.binding.nameText.text.toString())
        val root = profile.requireView()
        Screens.runUntil { "Наконец-то! Ждали эту линию пять лет." in Screens.texts(root) }
        assertTrue(Screens.texts(root).toString(), "Наконец-то! Ждали эту линию пять лет." in Screens.texts(root))
        assertNotNull(activity.shown<ProfileFragment2>())
        // Tab 1 holds the answers to the user's comments, shown by CommentsFragment2; tab 0 shows
        // her own comments in ProfileFragment2.
        profile.binding.tabs.getTabAt(1)!!.select()
        Screens.runUntil { "А когда продлят дальше?" in Screens.texts(root) }
        assertTrue(Screens.texts(root).toString(), "А когда продлят дальше?" in Screens.texts(root))
        assertNotNull(activity.shown<CommentsFragment2>())
    }

    @Test
    fun guideSheetShowsTheGuide() {
        val profile = openProfile()
        val activity = profile.requireActivity() as MainActivity
        profile.binding.actionIcon.performClick()
        Screens.runUntil { activity.shown<GuideBottomFragment>() != null }
        val texts = Screens.texts(activity.shown<GuideBottomFragment>()!!.requireView())
        // Both the guide's title and its description must appear among the sheet's texts.
        assertTrue(texts.toString(), texts.containsAll(listOf(activity.getString(R.string.profile_guide_title), activity.getString(R.string.profile_guide_description))))
    }

    @Test
    fun newsReadAndBookmarkedOnItsPageShowInHistoryAndSaved() {
        val activity = openMenu()
        // Signs in once here; openProfile is later given this activity, so its default sign-in
        // does not run again.
        signIn(activity, "Мария Ким", "7022345678")
        // The first news of the home feed, opened as a reader would, and bookmarked on its page.
        activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_home
        val title = "В Алматы открыли новую линию метро до микрорайона Калкаман"
        Screens.runUntil { Screens.fragments(activity).filterIsInstance<NewsFragment>().any { title in Screens.texts(it.requireView()) } }
        val list = Screens.fragments(activity).filterIsInstance<NewsFragment>().first().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The holder at position 0 exists only once the row is laid out.
        Screens.runUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        Screens.runUntil { activity.shown<NewsDetailFragment>() != null }
        val page = activity.shown<NewsDetailFragment>()!!
        val checkBox = page.requireView().findViewById<android.widget.CompoundButton>(R.id.checkBox)
        // The box is set pressed before it is checked, so the change comes with the pressed state
        // a finger would give.
        checkBox.isPressed = true
        checkBox.isChecked = true
        // Dismissing the page returns to the tabs; the bookmark stays stored.
        page.dismiss()
        activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_menu
        Screens.runUntil { activity.shown<MenuFragment>() != null }
        val profile = openProfile(activity)
        // secondMenuButton leads to the saved news.
        tap(profile.binding.secondMenuButton)
        Screens.runUntil { activity.shown<SavedNewsFragment>()?.let { title in Screens.texts(it.requireView()) } == true }
        assertTrue(title in Screens.texts(activity.shown<SavedNewsFragment>()!!.requireView()))
        // Back returns from the saved list to the profile, whose button for the read news is then
        // tapped.
        activity.onBackPressedDispatcher.onBackPressed()
        Screens.runUntil { activity.shown<ProfileFragment>() != null }
        // avatarsButton opens the history list, where the item must appear because opening it
        // recorded it.
        tap(activity.shown<ProfileFragment>()!!.requireView().findViewById(R.id.avatarsButton))
        Screens.runUntil { activity.shown<HistoryNewsFragment>()?.let { title in Screens.texts(it.requireView()) } == true }
        assertTrue(title in Screens.texts(activity.shown<HistoryNewsFragment>()!!.requireView()))
    }
}
