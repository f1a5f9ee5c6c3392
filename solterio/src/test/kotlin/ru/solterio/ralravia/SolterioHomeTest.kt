/*
 * Checks MainActivity's home feed and its no-internet view against one StubRule that serves the
 * whole class. Each test builds the activity with setup() and then polls with runUntil until the
 * adapter count matches, because the feed loads off the test thread. Row contents are read only
 * after that wait. The first test calls online() before building the activity. The second test
 * builds first and calls online() only between its two reload clicks, and that order decides which
 * view shows.
 */
package ru.solterio.ralravia

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.ralravia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import ru.solterio.ralravia.SolterioTestSetup.online
import ru.solterio.ralravia.SolterioTestSetup.runUntil
import ru.solterio.ralravia.activities.MainActivity

/** The start: MainActivity's home feed from the stub (stories row, urgent line, paged news), and the no-internet view's reload. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SolterioHomeTest {
    companion object {
        @get:ClassRule @JvmStatic val stub = StubRule()

        /**
         * Returns only the rows currently laid out as children, not every adapter item, so index 0
         * is the first visible row and the rows must be read before any scroll.
         */
        fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Before
    fun setUp() = SolterioTestSetup.musicServiceAbsent()

    @Test
    fun homeFeedShowsStoriesUrgentLineAndNewsAndPagesOnScroll() {
        online()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.news_text_recycler)
        // 21 items make up the first page: the stories row at position 0 plus the news after it.
        runUntil("the feed") { (list.adapter?.itemCount ?: 0) == 21 }

        // The stories row first, then the news, fixed first.
        ShadowLooper.idleMainLooper()
        // The first row holds its own nested RecyclerView of stories, which has 3 items here.
        val stories = rows(list)[0].findViewById<RecyclerView>(R.id.stories_recycler)
        assertEquals(3, stories.adapter!!.itemCount)
        assertEquals("В Алматы открыли новую линию метро до микрорайона Калкаман", rows(list)[1].findViewById<TextView>(R.id.news_title).text)
        // The urgent line shows the stub's announcement.
        runUntil("the urgent line") { activity.findViewById<View>(R.id.marquee_string).visibility == View.VISIBLE }
        assertEquals("Штормовое предупреждение в Астане", activity.findViewById<TextView>(R.id.textView_marquee).text)

        // Scrolled to its end, the list asks for the next page: the 8 news left.
        runUntil("the second page") {
            // The scroll sits inside the polled block, so every check moves the list another 2000
            // px until paging fires; 21 + 8 = 29.
            list.scrollBy(0, 2000)
            list.adapter!!.itemCount == 29
        }
    }

    @Test
    fun offlineStartShowsNoInternetViewWhoseReloadLoadsTheFeedOnceOnline() {
        // There is no online() call before building, so the activity starts offline, shows the
        // no-internet include and hides the navigation host.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val noInternet = activity.findViewById<View>(R.id.no_internet_constraint_inc)
        assertEquals(View.VISIBLE, noInternet.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.nav_host_fragment).visibility)

        // Still offline: reload does nothing.
        activity.findViewById<View>(R.id.bt_main_reload).performClick()
        // Checked right after the click, with no polling: while offline, a reload leaves the view
        // showing.
        assertEquals(View.VISIBLE, noInternet.visibility)

        online()
        activity.findViewById<View>(R.id.bt_main_reload).performClick()
        // Once online, the click hides the view at once, while the feed itself still arrives
        // asynchronously and is polled to the same 21 items.
        assertEquals(View.GONE, noInternet.visibility)
        val list = activity.findViewById<RecyclerView>(R.id.news_text_recycler)
        runUntil("the feed") { (list.adapter?.itemCount ?: 0) == 21 }
        assertTrue(activity.findViewById<View>(R.id.nav_host_fragment).visibility == View.VISIBLE)
    }
}
