/*
 * Opens the Menu tab through the MenuTab helpers and checks the jobs screen. The first test checks
 * that the list shows the stub's four job titles in order, and that tapping a row opens
 * JobDetailsFragment with the address each WebView was given. The second test swaps the stub's
 * jobs.json for 20 generated jobs through MenuTab.withStubData, and keeps scrolling until all of
 * them are in the list.
 */
package kz.lorvenia.tengrinewskotlin

import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.jobs.JobDetailsFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.jobs.JobsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Menu's jobs: the stub's open jobs, and a job's page. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class JobsTest {
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun jobsListTheStubsOpenJobsAndARowOpensItsPage() {
        val activity = MenuTab.start()
        MenuTab.tap(activity, R.id.jobsButton)
        val jobs = MenuTab.opened<JobsFragment>(activity)!!
        val list = jobs.requireView().findViewById<RecyclerView>(R.id.jobsList)
        // The test waits only until some text1 shows, then reads once. The assert needs all four
        // titles in that single read, so a list still binding would fail.
        Screens.runUntil { Screens.texts(list, android.R.id.text1).isNotEmpty() }
        val titles = Screens.texts(list, android.R.id.text1)
        assertEquals(listOf("Корреспондент отдела новостей", "Фоторедактор", "Android-разработчик", "SMM-менеджер"), titles)
        // Index 1 is the second row; its text2 joins the city and the creation time with a comma.
        assertEquals("Астана, 2025-06-02 10:00:00", Screens.texts(list, android.R.id.text2)[1])

        // The row is picked by its title's index among the texts, which the test takes to match
        // the list's child order.
        MenuTab.tap(list.getChildAt(titles.indexOf("Фоторедактор")))
        val details = MenuTab.opened<JobDetailsFragment>(activity)!!
        // The job's page and the banner above it, as the code hands them to its WebViews.
        assertEquals("https://portal.example/api3/get/htmlJob/?id=2&dark=false", shadowOf(details.binding.secondWeb).lastLoadedUrl)
        // lastLoadedUrl is the last address Robolectric recorded being passed to loadUrl on that
        // WebView.
        assertEquals("https://portal.example/api2/getBanner/?id=top&dark=false", shadowOf(details.binding.firstWeb).lastLoadedUrl)
    }

    /** More open jobs than the 15 a request asks for: the next request starts at the item offset the code sends. */
    @Test
    fun moreJobsThanARequestAllShow() = MenuTab.withStubData(stub, "jobs.json", (1..20).joinToString(",", "{\"items\": [", "]}") {
        """{"id": $it, "title": "Вакансия $it", "city": "Алматы", "description": "", "email": "hr@news.example", "employment_type": "", "experience": "", "whatsapp": "", "created_at": "2025-06-01 10:00:00", "sort": $it, "status": 1}"""
    }) {
        val activity = MenuTab.start()
        MenuTab.tap(activity, R.id.jobsButton)
        val list = MenuTab.opened<JobsFragment>(activity)!!.requireView().findViewById<RecyclerView>(R.id.jobsList)
        // Each pass of the wait scrolls to the last row, so every newly added page is reached from
        // the end. maxOf(0, …) keeps the position valid while the list is still empty. Twenty jobs
        // against fifteen per request needs at least two requests.
        Screens.runUntil { list.scrollToPosition(maxOf(0, list.adapter!!.itemCount - 1)); list.adapter!!.itemCount == 20 }
        assertEquals(20, list.adapter!!.itemCount)
    }
}
