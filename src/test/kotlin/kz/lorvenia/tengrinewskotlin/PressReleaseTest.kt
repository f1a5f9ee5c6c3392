/*
 * Checks the Menu's press releases against the stub server. The list must show the stub's three
 * titles in order and stop refreshing. A tap on the second row opens a news page for that item,
 * and its WebView asks for the press-release HTML rather than the news HTML.
 */
package kz.lorvenia.tengrinewskotlin

import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.NewsDetailFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.press_release.PressReleaseFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Menu's press releases: the stub's list, and a row opens its news page. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PressReleaseTest {
    companion object {
        /**
         * The stub server is shared by the class's test.
         */
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun pressReleasesListTheStubsAndARowOpensItsNewsPage() {
        // No sign-in is needed: the press releases open from the Menu as it is.
        val activity = MenuTab.start()
        MenuTab.tap(activity, R.id.pressReleasesButton)
        val press = MenuTab.opened<PressReleaseFragment>(activity)!!
        val list = press.requireView().findViewById<RecyclerView>(R.id.shimmerRecyclerView)
        val expected = listOf(
            "Банк «Пример» запускает кешбэк за оплату проезда",
            "Оператор связи расширил 5G на 12 городов",
            "Фонд поддержки предпринимателей объявил новый конкурс грантов"
        )
        // Waits for the exact list, titles in order, before asserting it.
        Screens.runUntil { Screens.texts(list, R.id.title) == expected }
        assertEquals(expected, Screens.texts(list, R.id.title))
        // The shimmer gave way to the list, and the pages ran out at the stub's end.
        assertTrue(list.isShown)
        // A count of 3 with refreshing stopped means no further page is coming.
        Screens.runUntil { press.adapter.itemCount == 3 && !press.binding.refreshLayout.isRefreshing }
        assertEquals(3, press.adapter.itemCount)

        MenuTab.tap(list.getChildAt(1))
        val page = MenuTab.opened<NewsDetailFragment>(activity)!!
        // The second row's item, id 302, becomes the activity's main news.
        assertEquals(302, activity.viewModel.mainNews!!.id)
        val url = shadowOf(page.binding.primaryWebView).lastLoadedUrl
        // Press releases are asked for at their own endpoint with id=302, not through htmlNews.
        assertTrue(url, url.startsWith("https://portal.example/api3/get/htmlPressRelease?id=302&"))
    }
}
