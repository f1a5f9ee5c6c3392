/*
 * Drives the real MainActivity under Robolectric against a stub server shared by the whole class,
 * and checks the home feed only through what its views show. Each test builds the activity and
 * waits for the main feed's lead title. It then reaches into fragments found by Screens.fragments:
 * HomeFragment's pager for the section tabs, and NewsFragment's adapter for paging and
 * pull-to-refresh. Koin is stopped after each test so no context carries into the next start.
 */
package kz.lorvenia.tengrinewskotlin

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.tabs.TabLayout
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import kz.lorvenia.tengrinewskotlin.ui.home.HomeFragment
import kz.lorvenia.tengrinewskotlin.ui.home.news.NewsFragment
import org.junit.After
import org.junit.ClassRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/** The home feed and its section tabs, with their news from the stub server (the `news.stub` setting on). */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FeedTest {
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    /**
     * Stops the global Koin context after each test, so the next test's app start does not meet
     * one still running.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Collects the texts of the R.id.title views under the given view, either the whole window or
     * a single pager page.
     */
    private fun titles(view: View) = Screens.texts(view, R.id.title)

    @Test
    fun feedShowsTheStubsNewsAndEachSectionTabItsOwn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        // The wait ends once the lead title is anywhere in the window. The assert then checks
        // again with every shown title as its message, so a wait that never succeeds still reports
        // what was on screen.
        Screens.runUntil { "В Алматы открыли новую линию метро до микрорайона Калкаман" in titles(root) }
        assertTrue(titles(root).toString(), "В Алматы открыли новую линию метро до микрорайона Калкаман" in titles(root))
        // The main news is the big row, with the announcement line (here the live broadcast on air) above it.
        fun announcement() = activity.findViewById<TextView>(R.id.announcementText)?.takeIf { it.isShown }?.text?.toString()
        // takeIf { isShown } turns an announcement view that exists but is hidden into null, so
        // the wait continues until the line is actually visible.
        Screens.runUntil { announcement() != null }
        assertEquals("Прямой эфир: открытие метро", announcement())

        // The newest news of each section, in the home screen's tab order (Life, Sport, Travel, Auto, Guide, Education).
        val newest = listOf(
            "В Астане прошёл фестиваль уличной еды",
            "Кайрат обыграл Тобол в центральном матче тура",
            "Чарынский каньон: новые смотровые площадки открыты для туристов",
            "Цены на бензин АИ-92 вырастут с июля",
            "Как оформить налоговый вычет на обучение: пошаговая инструкция",
            "ЕНТ-2025: опубликованы результаты основного потока"
        )
        // single() fails the test unless exactly one HomeFragment is present.
        val home = Screens.fragments(activity).filterIsInstance<HomeFragment>().single()
        // The pager's first child is the RecyclerView holding its pages, whose view holders are
        // looked up by adapter position below.
        val pages = home.viewPager.getChildAt(0) as RecyclerView
        // Tab 0 is the main feed, so section i sits at tab and page i + 1. For offset 0 the test
        // selects tab 1 and expects the first entry of newest as its top title.
        for ((offset, title) in newest.withIndex()) {
            home.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(offset + 1)!!.select()
            // A page that is not bound yet gives an empty list rather than throwing, so
            // firstOrNull is null and the wait goes on.
            fun shown() = pages.findViewHolderForAdapterPosition(offset + 1)?.itemView?.let { titles(it) } ?: emptyList()
            Screens.runUntil { shown().firstOrNull() == title }
            assertEquals(shown().toString(), title, shown().firstOrNull())
        }
    }

    @Test
    fun feedLoadsMoreAtItsEndAndPullingDownReloadsItFromTheTop() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        Screens.runUntil { "В Алматы открыли новую линию метро до микрорайона Калкаман" in titles(root) }
        // The first NewsFragment found is taken as the main feed.
        val feed = Screens.fragments(activity).filterIsInstance<NewsFragment>().first()
        val list = feed.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val firstLoad = feed.newsAdapter.itemCount
        // firstLoad must lie between 1 and 27. The test expects 28 rows once the end is loaded, so
        // the first load has to leave room to grow.
        assertTrue(firstLoad in 1 until 28)

        // Scrolling to the last loaded row is the step the test relies on to bring in the next
        // page. It then waits for all 28 rows and checks that the final stub item is last.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        Screens.runUntil { feed.newsAdapter.itemCount == 28 }
        assertEquals("В Кызылорде завершили строительство спорткомплекса", feed.newsAdapter.snapshot().last()!!.title)

        list.scrollToPosition(0)
        // The pull is only tried once the list is scrolled fully up, since SwipeRefreshLayout
        // starts no refresh while its child can still scroll upward.
        Screens.runUntil { list.computeVerticalScrollOffset() == 0 }
        val refresh = feed.requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        // The gesture goes down at y 100, then makes ten moves 60 px apart every 16 ms, reaching y
        // 700 at t + 160, and goes up at t + 200. That is a 600 px pull.
        val t = SystemClock.uptimeMillis()
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300f, 100f, 0))
        for (i in 1..10) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 300f, 100f + i * 60, 0))
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 300f, 700f, 0))
        // Checked right after the up event, this shows the pull was accepted before any reload
        // work runs.
        assertTrue(refresh.isRefreshing)
        // The spinner calls its listener when its animation ends in a drawn frame, and Robolectric draws none:
        // the test calls the listener that the pull has armed.
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The list starts again from its first load, and the spinner stops.
        Screens.runUntil { feed.newsAdapter.itemCount == firstLoad && !refresh.isRefreshing }
        // An exact match with firstLoad shows that the rows loaded at the end were dropped on
        // reload, not kept.
        assertEquals(firstLoad, feed.newsAdapter.itemCount)
        assertTrue(!refresh.isRefreshing)
    }

}
