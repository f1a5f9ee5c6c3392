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
        Screens.runUntil { Screens.texts(list, android.R.id.text1).isNotEmpty() }
        val titles = Screens.texts(list, android.R.id.text1)
        assertEquals(listOf("Корреспондент отдела новостей", "Фоторедактор", "Android-разработчик", "SMM-менеджер"), titles)
        assertEquals("Астана, 2025-06-02 10:00:00", Screens.texts(list, android.R.id.text2)[1])

        MenuTab.tap(list.getChildAt(titles.indexOf("Фоторедактор")))
        val details = MenuTab.opened<JobDetailsFragment>(activity)!!
        // The job's page and the banner above it, as the code hands them to its WebViews.
        assertEquals("https://portal.example/api3/get/htmlJob/?id=2&dark=false", shadowOf(details.binding.secondWeb).lastLoadedUrl)
        assertEquals("https://portal.example/api2/getBanner/?id=top&dark=false", shadowOf(details.binding.firstWeb).lastLoadedUrl)
    }
}
