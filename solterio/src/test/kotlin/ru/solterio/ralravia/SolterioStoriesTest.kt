package ru.solterio.ralravia

import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.ralravia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import ru.solterio.ralravia.stories.StoryDisplayActivity
import ru.solterio.ralravia.stories.customview.FixedViewPager
import storydata.Story
import storydata.StoryItem
import storyscreen.StoryFragment

/** Stories: StoryDisplayActivity shows the set the home feed hands it and moves through it by taps. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SolterioStoriesTest {
    @Test
    fun tapsMoveThroughTheItemsThenTheStoriesThenClose() {
        val stories = arrayListOf(
            Story(1, "Метро", null, listOf(StoryItem(11, "image", "http://127.0.0.1:9/img/11.png", null), StoryItem(12, "image", "http://127.0.0.1:9/img/12.png", null)), false),
            Story(2, "Погода", null, listOf(StoryItem(21, "image", "http://127.0.0.1:9/img/21.png", null)), false))
        // As HomeFragment's story tap starts it.
        val intent = Intent(ApplicationProvider.getApplicationContext(), StoryDisplayActivity::class.java)
            .putExtra("position", 0).putParcelableArrayListExtra("list", stories)
        val activity = Robolectric.buildActivity(StoryDisplayActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<FixedViewPager>(R.id.viewPager)
        fun tap(side: Int) {
            val page = activity.supportFragmentManager.fragments.filterIsInstance<StoryFragment>()
                .single { it.requireArguments().getInt("page") == pager.currentItem }
            page.requireView().findViewById<View>(side).performClick()
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        }
        val viewed = { activity.getSharedPreferences("TENGRI", 0).getStringSet("viewedStories", emptySet())!! }

        assertEquals(setOf("11"), viewed())
        tap(R.id.story_prev)           // the first item of the first story: nothing before it
        assertEquals(0, pager.currentItem)
        tap(R.id.story_next)           // its second item
        assertEquals(0, pager.currentItem)
        assertEquals(setOf("11", "12"), viewed())
        tap(R.id.story_next)           // past its last item: the pager turns to the next story
        assertEquals(1, pager.currentItem)
        assertFalse(pager.isFakeDragging)
        assertEquals(setOf("11", "12", "21"), viewed())
        tap(R.id.story_prev)           // back to the first story, on the item it showed last
        assertEquals(0, pager.currentItem)
        tap(R.id.story_next)
        tap(R.id.story_next)
        tap(R.id.story_next)           // past the last story: the screen closes
        assertTrue(activity.isFinishing)
    }
}
