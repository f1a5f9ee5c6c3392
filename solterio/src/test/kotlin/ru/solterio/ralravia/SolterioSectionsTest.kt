/*
 * Opens each section screen of MainActivity through the navigation controller and checks the list
 * length from the stub, the newest id stored in activity.preferences, pull-to-refresh and going
 * back. setUp starts every test online, and one class-level stub serves all of them. A refresh is
 * started by setting isRefreshing and then calling the private mListener found by reflection,
 * since setting the flag does not call the listener. A refresh counts as finished once
 * isRefreshing is false again.
 */
package ru.solterio.ralravia

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import kz.ralravia.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import ru.solterio.ralravia.SolterioTestSetup.online
import ru.solterio.ralravia.SolterioTestSetup.runUntil
import ru.solterio.ralravia.activities.MainActivity

/** The section lists, opened from the start as MainActivity's navigation opens them, with the stub's news. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SolterioSectionsTest {
    companion object {
        @get:ClassRule @JvmStatic val stub = StubRule()
    }

    @Before
    fun setUp() {
        SolterioTestSetup.musicServiceAbsent()
        online()
    }

    /**
     * Builds a fresh activity and navigates to the section without arguments.
     */
    private fun open(destination: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.navigate(destination)
        return activity
    }

    @Test
    fun sportListsTheSectionRefreshesFromItsFirstPageKeepsItsNewestIdAndBackGoesHome() {
        val activity = open(R.id.sportFragment)
        // onCreate asks the first page, and onResume does not ask it again while that request runs: the four stub news once.
        runUntil("the sport news") { activity.findViewById<RecyclerView>(R.id.sport_recycler_view)?.adapter?.itemCount == 4 }
        val list = activity.findViewById<RecyclerView>(R.id.sport_recycler_view)
        // With a default of 0, polling continues until the screen writes 134 under
        // "last_sport_id".
        runUntil("the newest id kept") { activity.preferences!!.getInt("last_sport_id", 0) == 134 }

        // Pull-to-refresh starts over from the first page: the four once.
        activity.findViewById<SwipeRefreshLayout>(R.id.swipeContainer_sport).isRefreshing = true
        // Reads SwipeRefreshLayout's private mListener field by name; a library that renamed the
        // field would make this line throw.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(activity.findViewById(R.id.swipeContainer_sport)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        runUntil("the refreshed list") { !activity.findViewById<SwipeRefreshLayout>(R.id.swipeContainer_sport).isRefreshing }
        // The count stays at 4 rather than 8, so the refresh replaced the list instead of adding
        // to it.
        assertEquals(4, list.adapter!!.itemCount)

        // Back from the sport screen returns home, which is detected by the home feed's
        // RecyclerView reappearing.
        activity.onBackPressedDispatcher.onBackPressed()
        runUntil("home") { activity.findViewById<View>(R.id.news_text_recycler) != null }
    }

    @Test
    fun mixAndKnowListTheirSectionsNewsFromTheStub() {
        val activity = open(R.id.mixFragment)
        runUntil("the mix news") { activity.findViewById<RecyclerView>(R.id.mix_text_recycler)?.adapter?.itemCount == 4 }
        // The mix screen stores its newest id, 123, under "last_lifestyle_id".
        runUntil("the newest id kept") { activity.preferences!!.getInt("last_lifestyle_id", 0) == 123 }

        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.navigate(R.id.knowFragment)
        // The know list (the release's own mobile/know), asked once in onCreate.
        runUntil("the know news") { activity.findViewById<RecyclerView>(R.id.know_recycler_view)?.adapter?.itemCount == 3 }
    }

    @Test
    fun readListsTheArticlesAndTravelItsSection() {
        val activity = open(R.id.readFragment)
        // Asked once, in onCreate: the four articles.
        runUntil("the articles") { activity.findViewById<RecyclerView>(R.id.read_text_recycler)?.adapter?.itemCount == 4 }

        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.navigate(R.id.travelFragment)
        // The travel list shows the stub's three news.
        runUntil("the travel news") { activity.findViewById<RecyclerView>(R.id.travel_text_recycler)?.adapter?.itemCount == 3 }
        // The travel screen stores its newest id, 143, under "last_travel_id".
        runUntil("the newest id kept") { activity.preferences!!.getInt("last_travel_id", 0) == 143 }
    }

    @Test
    fun eduAndGuideListTheirSections() {
        val activity = open(R.id.eduFragment)
        // Asked once, in onCreate: the three news.
        runUntil("the education news") { activity.findViewById<RecyclerView>(R.id.edu_recycler_view)?.adapter?.itemCount == 3 }

        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.navigate(R.id.guideFragment)
        // The guide screen shows in the auto screen's layout.
        runUntil("the guide news") { activity.findViewById<RecyclerView>(R.id.auto_recycler_view)?.adapter?.itemCount == 3 }
    }

    @Test
    fun autoListsItsSectionAndRefreshesFromItsFirstPage() {
        val activity = open(R.id.autoFragment)
        // Asked once, in onCreate: the three news.
        runUntil("the auto news") { activity.findViewById<RecyclerView>(R.id.auto_recycler_view)?.adapter?.itemCount == 3 }
        // The auto screen stores its newest id, 173, under "last_auto_id".
        runUntil("the newest id kept") { activity.preferences!!.getInt("last_auto_id", 0) == 173 }

        // The same reflective refresh as in the sport test, this time on the auto screen's
        // container.
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeContainer_auto)
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        runUntil("the refreshed list") { !swipe.isRefreshing }
        // Still 3 after the refresh, the same as the first load.
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.auto_recycler_view).adapter!!.itemCount)
    }

    @Test
    fun videoOpensFromTheBottomMenuWithTheVideoNews() {
        // Built without open(): the video screen is reached through the bottom menu, as a user
        // would reach it.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.videoFragment
        // Each answer replaces the list: the two stub videos, newest first.
        runUntil("the video news") { activity.findViewById<RecyclerView>(R.id.video_text_recycler)?.adapter?.itemCount == 2 }
        val list = activity.findViewById<RecyclerView>(R.id.video_text_recycler)
        // Waits for the rows to be laid out, since the title is read from getChildAt(0).
        runUntil("the rows") { list.childCount == 2 }
        assertEquals("Репортаж с открытия метро", list.getChildAt(0).findViewById<TextView>(R.id.news_title).text)
        // Above them, the stub's two live broadcasts.
        val live = activity.findViewById<RecyclerView>(R.id.video_live_recycler)
        // The live list is a separate RecyclerView, polled on its own laid-out rows.
        runUntil("the live broadcasts") { live.childCount == 2 }
        assertEquals("Прямой эфир: открытие метро", live.getChildAt(0).findViewById<TextView>(R.id.news_title).text)
    }
}
