/*
 * Checks the notifications screen of a signed-in user against the stub server. MenuTab signs in,
 * starts the activity and opens the profile. ProfileClickListener is then built by hand with kind
 * 6 and clicked, which opens the notifications list. One test checks the rows' texts and that a
 * row opens its news; the other replaces the stub's data with 20 items to check that paging loads
 * them all.
 */
package kz.lorvenia.tengrinewskotlin

import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.NewsDetailFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.notification.NotificationsFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.ProfileFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import profile.screen.ProfileClickListener

/** The signed-in user's notifications from the stub; a row opens its news. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class NotificationsTest {
    companion object {
        /**
         * The stub server is shared by both tests of the class.
         */
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theUsersNotificationsShowAndARowOpensItsNews() {
        // Sign-in comes before start, so the Menu's sign-in bar leads to the profile, not to a
        // sign-in form.
        MenuTab.signIn()
        val activity = MenuTab.start()
        MenuTab.tap(activity, R.id.signInBar)
        val profile = MenuTab.opened<ProfileFragment>(activity)!!
        // The profile's notifications branch (ProfileClickListener's last kind); no view of the profile is handed it.
        ProfileClickListener(profile, 6).onClick(profile.requireView())
        val notifications = MenuTab.opened<NotificationsFragment>(activity)!!
        val list = notifications.requireView().findViewById<RecyclerView>(R.id.feedRecyclerView)
        // Waits for the two rows the stub serves before comparing their titles in order.
        Screens.runUntil { Screens.texts(list, android.R.id.text1).size == 2 }
        assertEquals(listOf("Ваш комментарий опубликован", "Вашему комментарию поставили лайк"), Screens.texts(list, android.R.id.text1))
        // The second row's subtitle joins the notification's body and its date with a newline.
        assertEquals("Полезный разбор, сохранил.\n2025-06-11 16:00:00", Screens.texts(list, android.R.id.text2)[1])

        MenuTab.tap(list.getChildAt(1))
        assertNotNull(MenuTab.opened<NewsDetailFragment>(activity))
        // Tapping the second row sets its news, id 111, as the activity's main news, which the
        // opened page shows.
        assertEquals(111, activity.viewModel.mainNews!!.id)
    }

    /** More notifications than the 15 a request asks for: the next request starts at the item offset the code sends. */
    @Test
    fun moreNotificationsThanARequestAllShow() = MenuTab.withStubData(stub, "notifications.json", (1..20).joinToString(",", "{\"items\": [", "]}") {
        """{"user_id": 1, "title": "Уведомление $it", "body": "", "url": "/news/101/", "date": "2025-06-${10 + it} 10:00:00", "objet_type": "like", "objet_id": 101}"""
    }) {
        MenuTab.signIn()
        val activity = MenuTab.start()
        MenuTab.tap(activity, R.id.signInBar)
        // onClick gets the window's decor view: the listener's branch for this kind does not
        // depend on which view is clicked.
        ProfileClickListener(MenuTab.opened<ProfileFragment>(activity)!!, 6).onClick(activity.window.decorView)
        val list = MenuTab.opened<NotificationsFragment>(activity)!!.requireView().findViewById<RecyclerView>(R.id.feedRecyclerView)
        // Each poll scrolls to the last loaded row, which is what makes the list ask for more.
        // With 15 loaded it scrolls to position 14, and the count must reach 20, that is 15 + 5.
        // maxOf keeps the position at 0 while the list is empty.
        Screens.runUntil { list.scrollToPosition(maxOf(0, list.adapter!!.itemCount - 1)); list.adapter!!.itemCount == 20 }
        assertEquals(20, list.adapter!!.itemCount)
    }
}
