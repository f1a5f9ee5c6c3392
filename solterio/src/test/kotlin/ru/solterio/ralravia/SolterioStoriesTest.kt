package ru.solterio.ralravia

import android.app.Application
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.ralravia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.solterio.ralravia.SolterioTestSetup.online
import ru.solterio.ralravia.SolterioTestSetup.runUntil
import ru.solterio.ralravia.activities.MainActivity
import ru.solterio.ralravia.stories.StoryDisplayActivity
import ru.solterio.ralravia.stories.customview.FixedViewPager
import storyscreen.StoryFragment

/**
 * Stories: a story tapped in the home feed's row opens StoryDisplayActivity on the stub's set, which taps move
 * through (items, then stories, both ways) until it closes; back home, the stories seen are dimmed.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SolterioStoriesTest {
    companion object {
        @get:ClassRule @JvmStatic val stub = StubRule()
    }

    @Before
    fun setUp() = SolterioTestSetup.musicServiceAbsent()

    @Test
    fun aStoryFromTheHomeFeedOpensTheSetWhichTapsMoveThroughUntilItCloses() {
        online()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        val list = home.get().findViewById<RecyclerView>(R.id.news_text_recycler)
        val row = { list.getChildAt(0)?.findViewById<RecyclerView>(R.id.stories_recycler) }
        runUntil("the stories row") { row()?.childCount == 3 }
        row()!!.getChildAt(1).performClick()   // "Погода"

        val started = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(StoryDisplayActivity::class.java.name, started.component!!.className)
        home.pause().stop()
        val activity = Robolectric.buildActivity(StoryDisplayActivity::class.java, started).setup().get()
        val pager = activity.findViewById<FixedViewPager>(R.id.viewPager)
        fun tap(side: Int) {
            val page = activity.supportFragmentManager.fragments.filterIsInstance<StoryFragment>()
                .single { it.requireArguments().getInt("page") == pager.currentItem }
            page.requireView().findViewById<View>(side).performClick()
            runUntil("the turn") { !pager.isFakeDragging && activity.scrollState == 0 }
        }
        val viewed = { activity.getSharedPreferences("TENGRI", 0).getStringSet("viewedStories", emptySet())!! }

        assertEquals(1, pager.currentItem)
        assertEquals(setOf("21"), viewed())
        tap(R.id.story_next)           // past its only item: the pager turns to the next story
        assertEquals(2, pager.currentItem)
        tap(R.id.story_prev)           // before its first item: back to the previous story
        assertEquals(1, pager.currentItem)
        tap(R.id.story_next)
        tap(R.id.story_next)           // the last story's second item
        assertEquals(2, pager.currentItem)
        assertEquals(setOf("21", "31", "32"), viewed())
        tap(R.id.story_next)           // past the last story: the screen closes
        assertTrue(activity.isFinishing)

        // Back home, the stories whose items were all seen are dimmed.
        home.start().resume()
        runUntil("the dimmed stories") { row()?.getChildAt(1)?.alpha == 0.5f }
        assertEquals(listOf(1f, 0.5f, 0.5f), (0 until 3).map { row()!!.getChildAt(it).alpha })
    }
}
