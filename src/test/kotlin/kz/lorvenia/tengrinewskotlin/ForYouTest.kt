/*
 * Opens the For you bottom tab of a Robolectric-built MainActivity against the class's stub server
 * and walks the five tabs of its pager. For tabs 1 to 4, it finds the resumed NewsPageFragment
 * whose pageType matches forYouPages at that position, and waits for its top title. On the
 * recommended page it then scrolls to the end to see the row count grow. Finally it taps row 1 and
 * checks that a NewsDetailFragment opens for that row's item.
 */
package kz.lorvenia.tengrinewskotlin

import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.tabs.TabLayout
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.NewsDetailFragment
import kz.lorvenia.tengrinewskotlin.ui.foryou.ForYouFragment
import news.page.NewsPageFragment
import news.ui.MainNewsAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/** The For you tab: each page of its pager with the stub's news, paging, and a tap that opens the news page. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ForYouTest {
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun eachPageShowsItsNewsPagesOnAndOpensTheNewsTapped() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The bottom item is clicked only once it is shown. The wait after it holds until
        // ForYouFragment is resumed, so requireView has a view to return.
        Screens.runUntil { activity.findViewById<View>(R.id.nav_for_you)?.isShown == true }
        activity.findViewById<View>(R.id.nav_for_you).performClick()
        Screens.runUntil { Screens.fragments(activity).any { it is ForYouFragment && it.isResumed } }
        val forYou = Screens.fragments(activity).filterIsInstance<ForYouFragment>().single()
        val tabs = forYou.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // Five tabs; forYouPages gives the page type of each, by position.
        assertEquals(5, tabs.tabCount)

        // The newest news of each page after the first (the home feed): recommended (for a guest, by views),
        // guide, articles, popular.
        val newest = listOf(
            "Весеннее половодье: в области Абай эвакуировали два села",
            "Как оформить налоговый вычет на обучение: пошаговая инструкция",
            "Как выбрать первый электромобиль: разбор с цифрами",
            "Весеннее половодье: в области Абай эвакуировали два села"
        )
        // Only a resumed page with the matching pageType counts. A page built for another tab, or
        // one not resumed yet, gives null, and the wait keeps going.
        fun page(position: Int) = Screens.fragments(activity).filterIsInstance<NewsPageFragment>()
            .firstOrNull { it.isResumed && it.pageType == forYouPages[position] }
        // Offset 0 selects tab 1, whose type is forYouPages[1], MyFeed, and expects the first
        // title of newest. The first and fourth entries are the same text.
        for ((offset, title) in newest.withIndex()) {
            tabs.getTabAt(offset + 1)!!.select()
            fun shown() = page(offset + 1)?.view?.let { Screens.texts(it, R.id.title) } ?: emptyList()
            Screens.runUntil { shown().firstOrNull() == title }
            assertEquals(shown().toString(), title, shown().firstOrNull())
        }

        // The recommended page loads more at its end.
        tabs.getTabAt(1)!!.select()
        Screens.runUntil { page(1) != null }
        val feed = page(1)!!
        // The cast fails the test if the recommended page's adapter is anything other than
        // MainNewsAdapter.
        val adapter = feed.adapterLazy.value as MainNewsAdapter
        val firstLoad = adapter.itemCount
        feed.binding.recyclerView.scrollToPosition(firstLoad - 1)
        // Only growth past firstLoad is required here, not any particular total.
        Screens.runUntil { adapter.itemCount > firstLoad }
        assertTrue("$firstLoad -> ${adapter.itemCount}", adapter.itemCount > firstLoad)

        // A tap on a row opens its news page.
        feed.binding.recyclerView.scrollToPosition(0)
        // After scrolling back, the test waits until row 1 is bound before reading and clicking
        // it.
        Screens.runUntil { feed.binding.recyclerView.findViewHolderForAdapterPosition(1) != null }
        // The item is read before the click, so the later check compares the opened page with the
        // exact row that was tapped.
        val item = adapter.snapshot()[1]!!
        feed.binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        Screens.runUntil { Screens.fragments(activity).any { it is NewsDetailFragment } }
        assertTrue(Screens.fragments(activity).any { it is NewsDetailFragment })
        // single() also requires exactly one detail fragment; its view model's mainNews id must
        // equal the tapped item's id.
        assertEquals(item.id, Screens.fragments(activity).filterIsInstance<NewsDetailFragment>().single().detailViewModel.mainNews!!.id)
    }

    /**
     * Entry i is the page type of tab i. Position 0, News, is the home feed, and the loop above
     * does not check it.
     */
    private val forYouPages = listOf(
        PageType.News,
        PageType.MyFeed,
        PageType.Guide,
        PageType.Articles,
        PageType.Popular
    )
}
