package kz.lorvenia.tengrinewskotlin

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.tabs.TabLayout
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import kz.lorvenia.tengrinewskotlin.ui.home.HomeFragment
import kz.lorvenia.tengrinewskotlin.ui.home.news.NewsFragment
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer
import java.time.Duration

/** The home feed and its section tabs, with their news from the stub server (the `news.stub` setting on). */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FeedTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startStub() {
            server = StubServer.start(0)
            System.setProperty("news.stub", server.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stopStub() {
            System.clearProperty("news.stub")
            server.stop()
        }
    }

    @After
    fun tearDown() = stopKoin()

    /** Runs the main looper and real time together until [done] holds, for at most 15 s. */
    private fun runUntil(done: () -> Boolean) {
        repeat(150) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
    }

    private fun titles(view: View): List<String> = when {
        view is TextView && view.id == R.id.title && view.isShown -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { titles(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun feedShowsTheStubsNewsAndEachSectionTabItsOwn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        runUntil { "В Алматы открыли новую линию метро до микрорайона Калкаман" in titles(root) }
        assertTrue(titles(root).toString(), "В Алматы открыли новую линию метро до микрорайона Калкаман" in titles(root))
        // The main news is the big row, with the announcement line (here the live broadcast on air) above it.
        fun announcement() = activity.findViewById<TextView>(R.id.announcementText)?.takeIf { it.isShown }?.text?.toString()
        runUntil { announcement() != null }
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
        val home = activity.supportFragmentManager.fragments.flatMap { all(it) }.filterIsInstance<HomeFragment>().single()
        val pages = home.viewPager.getChildAt(0) as RecyclerView
        for ((offset, title) in newest.withIndex()) {
            home.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(offset + 1)!!.select()
            fun shown() = pages.findViewHolderForAdapterPosition(offset + 1)?.itemView?.let { titles(it) } ?: emptyList()
            runUntil { shown().firstOrNull() == title }
            assertEquals(shown().toString(), title, shown().firstOrNull())
        }
    }

    @Test
    fun feedLoadsMoreAtItsEndAndPullingDownReloadsItFromTheTop() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        runUntil { "В Алматы открыли новую линию метро до микрорайона Калкаман" in titles(root) }
        val feed = activity.supportFragmentManager.fragments.flatMap { all(it) }.filterIsInstance<NewsFragment>().first()
        val list = feed.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val firstLoad = feed.newsAdapter.itemCount
        assertTrue(firstLoad in 1 until 28)

        list.scrollToPosition(list.adapter!!.itemCount - 1)
        runUntil { feed.newsAdapter.itemCount == 28 }
        assertEquals("В Кызылорде завершили строительство спорткомплекса", feed.newsAdapter.snapshot().last()!!.title)

        list.scrollToPosition(0)
        runUntil { list.computeVerticalScrollOffset() == 0 }
        val refresh = feed.requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        val t = SystemClock.uptimeMillis()
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300f, 100f, 0))
        for (i in 1..10) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 300f, 100f + i * 60, 0))
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 300f, 700f, 0))
        assertTrue(refresh.isRefreshing)
        // The spinner calls its listener when its animation ends in a drawn frame, and Robolectric draws none:
        // the test calls the listener that the pull has armed.
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The list starts again from its first load, and the spinner stops.
        runUntil { feed.newsAdapter.itemCount == firstLoad && !refresh.isRefreshing }
        assertEquals(firstLoad, feed.newsAdapter.itemCount)
        assertTrue(!refresh.isRefreshing)
    }

    private fun all(fragment: Fragment): List<Fragment> = listOf(fragment) + fragment.childFragmentManager.fragments.flatMap { all(it) }
}
