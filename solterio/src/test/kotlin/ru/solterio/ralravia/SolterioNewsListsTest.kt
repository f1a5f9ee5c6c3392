/*
 * Opens MainActivity's list screens through its navigation controller with the Bundle arguments
 * each destination reads, then checks the loaded list and the toolbar title. setUp runs before
 * every test, so each activity starts online, and one stub serves the whole class. Lists fill
 * asynchronously, so each check polls with runUntil before it reads a row. The favourites test
 * takes another path: it writes JSON into SharedPreferences and then switches the bottom tab.
 */
package ru.solterio.ralravia

import android.os.Bundle
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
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

/** An author's and a tag's news, and search results, opened with the arguments the detail screen hands them. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SolterioNewsListsTest {
    companion object {
        @get:ClassRule @JvmStatic val stub = StubRule()
    }

    @Before
    fun setUp() {
        SolterioTestSetup.musicServiceAbsent()
        online()
    }

    /**
     * Builds a fresh activity on each call and navigates its NavHostFragment's controller to the
     * destination, so the author and tag checks run on separate instances.
     */
    private fun open(destination: Int, args: Bundle): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.navigate(destination, args)
        return activity
    }

    /**
     * Reads the toolbar text as a String so it compares equal to a plain literal.
     */
    private fun title(activity: MainActivity) = activity.findViewById<TextView>(R.id.toolbar_main_text).text.toString()

    @Test
    fun authorAndTagNewsListTheirPagesUnderTheirName() {
        // One destination serves both lists: tagType picks author or tag and tagId picks the
        // entry, and each shows a page of 10.
        val author = open(R.id.authorNewsFragment, Bundle().apply { putString("tagType", "author"); putString("tagId", "1") })
        // While the fragment's view or adapter is not yet there, the safe-call chain yields null,
        // which is not 10, so polling continues.
        runUntil("the author's news") { author.findViewById<RecyclerView>(R.id.author_news_recycler)?.adapter?.itemCount == 10 }
        assertEquals("Асель Нурланова", title(author))

        val tag = open(R.id.authorNewsFragment, Bundle().apply { putString("tagType", "tag"); putString("tagId", "1") })
        runUntil("the tag's news") { tag.findViewById<RecyclerView>(R.id.author_news_recycler)?.adapter?.itemCount == 10 }
        assertEquals("Алматы", title(tag))
    }

    @Test
    fun searchListsWhatMatchesTheText() {
        // The search text is both the query and the title the screen shows.
        val activity = open(R.id.searchResultFragment2, Bundle().apply { putString("searchText", "метро") })
        runUntil("the results") { activity.findViewById<RecyclerView>(R.id.search_result_recycler)?.adapter?.itemCount == 1 }
        assertEquals("метро", title(activity))
        val list = activity.findViewById<RecyclerView>(R.id.search_result_recycler)
        // An item count of 1 does not mean the row is laid out yet, so the wait on childCount
        // comes before getChildAt(0).
        runUntil("the row") { list.childCount == 1 }
        assertEquals("В Алматы открыли новую линию метро до микрорайона Калкаман", list.getChildAt(0).findViewById<TextView>(R.id.news_title).text)
    }

    @Test
    fun favouritesOpenFromTheBottomMenuWithTheStoredNews() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Favourites are a JSON array under "FavNews" in the "TENGRI" preferences, written before
        // the tab is selected so the screen finds them when it opens. The rows follow the array's
        // order, which the final assertion checks.
        activity.getSharedPreferences("TENGRI", 0).edit().putString("FavNews",
            """[{"id":101,"title":"Метро до Калкамана","type":"News","topBarColor":"news","sharedLink":"https://news.example/news/101/"},""" +
                """{"id":102,"title":"Грозы в Астане","type":"News","topBarColor":"news","sharedLink":"https://news.example/news/102/"}]""").apply()
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.favouriteNewsFragment
        // Waits on childCount, the rows actually laid out, because the titles are then read with
        // getChildAt.
        runUntil("the favourites") { activity.findViewById<RecyclerView>(R.id.favourite_result_recycler)?.childCount == 2 }
        val list = activity.findViewById<RecyclerView>(R.id.favourite_result_recycler)
        assertEquals(listOf("Метро до Калкамана", "Грозы в Астане"),
            (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.news_title).text.toString() })
    }
}
