/*
 * Opens the Menu's special projects screen against the class's stub server and checks the first
 * two project titles in order. Tapping the first row must then start an ACTION_VIEW intent for
 * that project's link. The stub runs once per class, and Koin is stopped after each test.
 */
package kz.lorvenia.tengrinewskotlin

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.lorvenia.tengrinewskotlin.ui.menu_container.spec_projects.SpecProjectsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/** The Menu's special projects: the stub's projects, and a row opens the project's link. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SpecProjectsTest {
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun specProjectsListTheStubsAndARowOpensItsLink() {
        val activity = MenuTab.start()
        MenuTab.tap(activity, R.id.specProjectsButton)
        val projects = MenuTab.opened<SpecProjectsFragment>(activity)!!
        val list = projects.requireView().findViewById<RecyclerView>(R.id.specProjectsList)
        // The list fills asynchronously, so the wait lasts until at least two rows carry a title
        // view. Only then does take(2) compare a full pair.
        Screens.runUntil { Screens.texts(list, R.id.title).size >= 2 }
        assertEquals(listOf("Города будущего: как меняются Алматы и Астана", "Деньги без паники: финансовая грамотность за 10 уроков"),
            Screens.texts(list, R.id.title).take(2))

        // MenuTab.tap receives the first row's view, and startedIntent returns the intent that tap
        // started, which must open the first project's link.
        MenuTab.tap(list.getChildAt(0))
        val intent = MenuTab.startedIntent()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://portal.example/news/401/", intent.dataString)
    }
}
