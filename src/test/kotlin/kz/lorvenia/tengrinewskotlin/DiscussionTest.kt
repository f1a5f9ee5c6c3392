/*
 * Drives the Discussion tab of MainActivity as a guest against the server rule. openDiscussion
 * taps the bottom-bar item and waits until DiscussionFragment is resumed, and page returns the one
 * attached fragment of a given type. The first test checks the three pages, and that choosing a
 * day in the period picker reloads the top discussions and carries over to the top comments and
 * users' rating pages. The second checks that a top discussion opens its news page and that a
 * rating row opens its user's profile. The tests act only once a page's fragment is attached and
 * its adapter has rows.
 */
package kz.lorvenia.tengrinewskotlin

import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.enums.TopCommentsFragment
import app.evrirel.EvriRelFragment
import com.google.android.material.tabs.TabLayout
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.NewsDetailFragment
import kz.lorvenia.tengrinewskotlin.ui.common.period.SelectPeriodBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.common.user_profile.UserProfileFragment
import kz.lorvenia.tengrinewskotlin.ui.discussion.DiscussionFragment
import kz.lorvenia.tengrinewskotlin.ui.discussion.user_rating.UsersRatingFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/** The Discussion tab: its pages (top discussions, top comments, users' rating) and the period picker, with the stub's data. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DiscussionTest {
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    @After
    fun tearDown() = stopKoin()

    private fun openDiscussion(): Pair<MainActivity, DiscussionFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The click is sent only once the item is shown, so the activity has finished starting up.
        Screens.runUntil { activity.findViewById<View>(R.id.nav_discussion)?.isShown == true }
        activity.findViewById<View>(R.id.nav_discussion).performClick()
        // Waiting for isResumed rather than only attached ensures the fragment's view and tabs
        // exist before they are read.
        Screens.runUntil { Screens.fragments(activity).any { it is DiscussionFragment && it.isResumed } }
        return activity to Screens.fragments(activity).filterIsInstance<DiscussionFragment>().single()
    }

    /**
     * single() makes page fail when no fragment of T is attached, or more than one.
     */
    private inline fun <reified T> page(activity: MainActivity) = Screens.fragments(activity).filterIsInstance<T>().single()

    @Test
    fun guestSeesTopLikesAndRatingAndThePeriodChangesEachList() {
        val (activity, discussion) = openDiscussion()
        val tabs = discussion.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // A guest has no comments of their own: three pages.
        assertEquals(3, tabs.tabCount)

        // Top discussions of the week: the news most commented on.
        val top = { Screens.fragments(activity).filterIsInstance<EvriRelFragment>().firstOrNull() }
        // The elvis default covers the page that is not attached yet, so the wait keeps polling
        // instead of failing.
        Screens.runUntil { (top()?.newsAdapter?.itemCount ?: 0) > 0 }
        // The week's top discussions number 8.
        assertEquals(8, top()!!.newsAdapter.itemCount)
        // Row text appears only after binding, which can lag behind the adapter's count.
        Screens.runUntil { "В Алматы открыли новую линию метро до микрорайона Калкаман" in Screens.texts(top()!!.binding.recyclerView) }
        assertTrue(Screens.texts(top()!!.binding.recyclerView).toString(), "В Алматы открыли новую линию метро до микрорайона Калкаман" in Screens.texts(top()!!.binding.recyclerView))

        // The period picker: day.
        discussion.requireView().findViewById<View>(R.id.title).performClick()
        Screens.runUntil { Screens.fragments(activity).any { it is SelectPeriodBottomFragment && it.isResumed } }
        val picker = page<SelectPeriodBottomFragment>(activity)
        // Week is the period in force before any choice.
        assertTrue(picker.binding.weekRadio.isChecked)
        picker.binding.dayRadio.performClick()
        // Only apply sends the new period; the radio alone changes nothing.
        picker.binding.applyButton.performClick()
        // The day has 4 top discussions against the week's 8, so the list was reloaded for the new
        // period.
        Screens.runUntil { page<EvriRelFragment>(activity).newsAdapter.itemCount == 4 }
        assertEquals(4, page<EvriRelFragment>(activity).newsAdapter.itemCount)
        // The header now shows the day's label.
        assertEquals(activity.getString(IntervalType.DAY.strId), Screens.texts(discussion.requireView(), R.id.title).first())

        // Top comments of the day, then users' rating of the day.
        tabs.getTabAt(1)!!.select()
        // Only the chosen tab shows as selected.
        assertEquals(listOf(false, true, false), (0 until 3).map { tabs.getTabAt(it)!!.view.isSelected })
        // The page is checked only after its fragment exists, since page<T> throws until then.
        Screens.runUntil { Screens.fragments(activity).any { it is TopCommentsFragment } && page<TopCommentsFragment>(activity).adapter.itemCount > 0 }
        val comments = page<TopCommentsFragment>(activity)
        assertTrue(Screens.texts(comments.requireView()).toString(), "Поздравляю всех выпускников!" in Screens.texts(comments.requireView()))
        // The day's twelve, without the week's older ones.
        Screens.runUntil { comments.adapter.itemCount == 12 }
        assertEquals(12, comments.adapter.itemCount)

        // The users' rating page must also use the day chosen earlier.
        tabs.getTabAt(2)!!.select()
        Screens.runUntil { Screens.fragments(activity).any { it is UsersRatingFragment } && page<UsersRatingFragment>(activity).adapter.itemCount > 0 }
        val rating = page<UsersRatingFragment>(activity)
        // Ranked by the day's rating.
        Screens.runUntil { rating.adapter.snapshot().map { it!!.user_id } == listOf(2, 1, 4, 3) }
        assertEquals(listOf(2, 1, 4, 3), rating.adapter.snapshot().map { it!!.user_id })
    }

    @Test
    fun aTopDiscussionOpensItsNewsPageAndARatingRowItsUsersProfile() {
        val (activity, discussion) = openDiscussion()
        val top = { Screens.fragments(activity).filterIsInstance<EvriRelFragment>().firstOrNull() }
        Screens.runUntil { top()?.binding?.recyclerView?.findViewHolderForAdapterPosition(0) != null }
        // The item is read before the click so the opened page can be matched to it by id.
        val item = top()!!.newsAdapter.snapshot().first()!!
        top()!!.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        Screens.runUntil { Screens.fragments(activity).any { it is NewsDetailFragment } }
        val news = Screens.fragments(activity).filterIsInstance<NewsDetailFragment>().single()
        assertEquals(item.id, news.detailViewModel.mainNews!!.id)
        // Dismissing the news page leaves the Discussion tabs in front for the second half.
        news.dismiss()

        discussion.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        Screens.runUntil { Screens.fragments(activity).any { it is UsersRatingFragment } && page<UsersRatingFragment>(activity).adapter.itemCount > 0 }
        val rating = page<UsersRatingFragment>(activity)
        val first = rating.adapter.snapshot().first()!!
        val list = rating.binding.recyclerView
        // A row can only be clicked once it is laid out.
        Screens.runUntil { list.findViewHolderForAdapterPosition(0) != null }
        // The first user's row opens that user's profile.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        Screens.runUntil { Screens.fragments(activity).any { it is UserProfileFragment } }
        val profile = Screens.fragments(activity).filterIsInstance<UserProfileFragment>().single()
        // The profile's user_id argument is the row's member id.
        assertEquals(first.member!!.id, profile.requireArguments().get("user_id"))
    }
}
