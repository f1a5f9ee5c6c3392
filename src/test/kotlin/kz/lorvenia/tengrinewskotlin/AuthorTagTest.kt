/*
 * Follows a news page's author and tag links and checks the screens they open. Both tests open the
 * main news with NewsPageTest's helpers and hand a link to its WebView as a tap. They then wait
 * until the target fragment exists and has inflated its view before they read its bindings. Paged
 * lists are filled by loadAll. The author test then taps a row and checks that a second news page
 * loads that item. The tag test refreshes its list and checks that it fills back to the same size.
 */
package kz.lorvenia.tengrinewskotlin

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.lorvenia.tengrinewskotlin.NewsPageTest.Companion.openMainNews
import kz.lorvenia.tengrinewskotlin.NewsPageTest.Companion.tap
import kz.lorvenia.tengrinewskotlin.NewsPageTest.Companion.tapLink
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import kz.lorvenia.tengrinewskotlin.ui.common.author.AuthorDetailsFragment
import kz.lorvenia.tengrinewskotlin.ui.common.author.TagNewsFragment
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.NewsDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The author and the tag a news page links to: their data and paged news from the stub. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AuthorTagTest {
    /**
     * loadAll jumps to the adapter's current last position on every round, so the list keeps
     * reaching its end and can ask for more; it returns once count() equals expected.
     */
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()

        /** Scrolls [list] to its end until [count] items are loaded. */
        fun loadAll(list: RecyclerView, count: () -> Int, expected: Int) =
            Screens.runUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); count() == expected }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theAuthorsLinkOpensTheirDataAndPagedNewsWhoseRowOpensItsPage() {
        Screens.online()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val page = openMainNews(activity)
        // Only the prefix is checked because further query parameters follow the id.
        assertTrue(shadowOf(page.binding.primaryWebView).lastLoadedUrl.startsWith("https://portal.example/api3/get/htmlNews?id=101"))
        // The link reaches the WebView as a tap would; the checks below expect the author screen
        // rather than a page load.
        tapLink(page.binding.primaryWebView, "https://newsportal.example/show_author_1")
        // author() stays null until the fragment is attached and its view exists, so bindings are
        // never read before they are inflated.
        fun author() = Screens.fragments(activity).filterIsInstance<AuthorDetailsFragment>().firstOrNull()?.takeIf { it.view != null }
        // Waiting on the subtitle text, not only the fragment, ensures the author's data has
        // arrived before it is asserted.
        Screens.runUntil { author()?.binding?.subtitleText?.text == "Асель Нурланова" }
        val author = author()!!
        assertEquals("Асель Нурланова", author.binding.subtitleText.text.toString())
        assertEquals("корреспондент", author.binding.titleText.text.toString())
        // 19 is the full count for author 1; loadAll stops as soon as it is reached, so the
        // assertion that follows repeats its condition.
        loadAll(author.binding.recyclerView, { author.adapter.itemCount }, 19)
        assertEquals(19, author.adapter.itemCount)
        // Every loaded item lists author id 1, so the pages hold only that author's news.
        assertTrue(author.adapter.snapshot().all { news -> news!!.author!!.any { it.id == 1 } })
        // The empty page after the last one ends the list: no error footer follows the rows.
        Screens.runUntil { author.binding.recyclerView.adapter!!.itemCount == 19 }
        assertEquals(19, author.binding.recyclerView.adapter!!.itemCount)

        // A row opens its news page.
        val second = author.adapter.snapshot()[1]!!
        // Scrolling back to the top and letting queued work run brings row 1 into the layout
        // before its view holder is looked up.
        author.binding.recyclerView.scrollToPosition(0)
        // The condition is never true, so this call only waits out its bound.
        Screens.runUntil(5) { false }
        val row = author.binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView
        tap(row.findViewById<View>(R.id.title))
        // The main news page stays underneath, so two NewsDetailFragments means the tapped row
        // opened a new one, and last() picks it.
        Screens.runUntil { Screens.fragments(activity).filterIsInstance<NewsDetailFragment>().size == 2 }
        val opened = Screens.fragments(activity).filterIsInstance<NewsDetailFragment>().last()
        Screens.runUntil { opened.view != null }
        // The URL carries the row's own type and id, proving the page loads the tapped item rather
        // than the main news.
        assertTrue(shadowOf(opened.binding.primaryWebView).lastLoadedUrl.startsWith("https://portal.example/api3/get/html${second.type}?id=${second.id}&"))
    }

    @Test
    fun theTagsLinkOpensItsPagedNews() {
        Screens.online()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val page = openMainNews(activity)
        tapLink(page.binding.primaryWebView, "https://newsportal.example/show_tag_6")
        fun tag() = Screens.fragments(activity).filterIsInstance<TagNewsFragment>().firstOrNull()?.takeIf { it.view != null }
        // The title arrives with the tag's data, so it signals that the screen has loaded.
        Screens.runUntil { tag()?.binding?.titleText?.text == "Транспорт" }
        val tag = tag()!!
        assertEquals("Транспорт", tag.binding.titleText.text.toString())
        // Tag 6 has 12 items in all.
        loadAll(tag.binding.listView, { tag.adapter.itemCount }, 12)
        assertEquals(12, tag.adapter.itemCount)
        assertEquals("В Алматы открыли новую линию метро до микрорайона Калкаман", tag.adapter.snapshot().first()?.title)
        // A refresh loads the tag's news again from a new paging source.
        tag.adapter.refresh()
        // A count below 12 shows that the old items were dropped before reloading; without this
        // wait, loadAll could pass on the stale list.
        Screens.runUntil(30) { tag.adapter.itemCount < 12 }
        loadAll(tag.binding.listView, { tag.adapter.itemCount }, 12)
        assertEquals(12, tag.adapter.itemCount)
    }
}
