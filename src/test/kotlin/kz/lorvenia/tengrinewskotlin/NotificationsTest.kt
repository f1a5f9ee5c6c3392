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

/** The signed-in user's notifications from the stub; a row opens its news. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class NotificationsTest {
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theUsersNotificationsShowAndARowOpensItsNews() {
        MenuTab.signIn()
        val activity = MenuTab.start()
        MenuTab.tap(activity, R.id.signInBar)
        assertNotNull(MenuTab.opened<ProfileFragment>(activity))
        // The notifications' action of the profile screen (ProfileClickListener's).
        MenuTab.nav(activity).navigate(R.id.uiNotifications)
        val notifications = MenuTab.opened<NotificationsFragment>(activity)!!
        val list = notifications.requireView().findViewById<RecyclerView>(R.id.feedRecyclerView)
        Screens.runUntil { Screens.texts(list, android.R.id.text1).size == 2 }
        assertEquals(listOf("Ваш комментарий опубликован", "Вашему комментарию поставили лайк"), Screens.texts(list, android.R.id.text1))
        assertEquals("Полезный разбор, сохранил.\n2025-06-11 16:00:00", Screens.texts(list, android.R.id.text2)[1])

        MenuTab.tap(list.getChildAt(1))
        assertNotNull(MenuTab.opened<NewsDetailFragment>(activity))
        assertEquals(111, activity.viewModel.mainNews!!.id)
    }
}
