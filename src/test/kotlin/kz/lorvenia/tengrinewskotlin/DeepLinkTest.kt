/*
 * Checks how MainActivity turns incoming intents into view model state: a section link sets
 * pageType, while a news link, a notification extra or a widget extra sets mainNews. open builds
 * the activity with the intent, drains the main looper and returns the view model, so most tests
 * assert on state without screens. Two tests deliver a second intent to a running activity through
 * ActivityController.newIntent. One test lets the splash pass to check that the home screen takes
 * the section, selects its tab and clears pageType.
 */
package kz.lorvenia.tengrinewskotlin

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.tabs.TabLayout
import app.home.HomeViewModel
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.model.LocalNotificationsModel
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.NewsDetailFragment
import kz.lorvenia.tengrinewskotlin.ui.home.HomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Intents into MainActivity: news-site links, notifications and widgets. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DeepLinkTest {

    @After
    fun tearDown() = stopKoin()

    private fun open(intent: Intent): HomeViewModel {
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Idling the main looper runs work posted during setup, so the view model reflects the
        // intent before it is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.viewModel
    }

    /**
     * ACTION_VIEW with the URL as data is how a browser or another app hands a link over.
     */
    private fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    @Test
    fun sectionLinkSelectsItsTab() {
        assertEquals(PageType.Life, open(link("https://newsportal.example/lifestyle/food/")).pageType)
        // Built directly rather than through open, so that the test keeps the activity and can
        // step the looper further.
        val activity = Robolectric.buildActivity(MainActivity::class.java, link("https://newsportal.example/tengri-sport/football/")).setup().get()
        assertEquals(PageType.Sport, activity.viewModel.pageType)
        // After the splash the home screen takes the section (once) and shows its tab.
        repeat(40) {
            // Forty steps of 100 ms advance the paused looper by 4000 ms, enough to pass the
            // splash; the short real sleep gives background threads time to post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        val home = Screens.fragments(activity).filterIsInstance<HomeFragment>().single()
        assertEquals("Спорт", home.requireView().findViewById<TabLayout>(R.id.tabLayout).let { it.getTabAt(home.viewPager.currentItem)!!.text })
        // pageType is null once the home screen has used it, so the tab is not applied a second
        // time.
        assertNull(activity.viewModel.pageType)
    }

    @Test
    fun newsLinkOpensTheItemByItsNumericId() {
        // The numeric path segment becomes the id and the full link is kept on the item.
        val news = open(link("https://newsportal.example/news/12345/")).mainNews!!
        assertEquals(12345, news.id)
        assertEquals("https://newsportal.example/news/12345/", news.link)
    }

    @Test
    fun linkWithoutNumericIdOrFromAnotherHostOpensNothing() {
        // A path without a number, or the same path on another host, leaves mainNews null.
        assertNull(open(link("https://newsportal.example/news/about-us/")).mainNews)
        assertNull(open(link("https://elsewhere.example/news/12345/")).mainNews)
    }

    @Test
    fun notificationAndWidgetOpenTheirNews() {
        // Notifications carry their item in "notification_model" and widgets in
        // "widget_news_model"; each action name selects which extra is read.
        val notification = Intent("notification_action")
            .putExtra("notification_model", LocalNotificationsModel(id = 777, link = "https://newsportal.example/news/777/", title = "T"))
        assertEquals(777, open(notification).mainNews!!.id)
        val widget = Intent("widget_action").putExtra("widget_news_model", MainNewsModel(id = 888, title = "W"))
        assertEquals(888, open(widget).mainNews!!.id)
    }

    @Test
    fun linkDeliveredToTheRunningActivityOpensItsItem() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, link("https://newsportal.example/news/12345/")).setup()
        // The second link replaces the first, so the latest intent decides mainNews.
        controller.newIntent(link("https://newsportal.example/news/67890/"))
        assertEquals(67890, controller.get().viewModel.mainNews!!.id)
    }

    @Test
    fun notificationTappedWhileTheAppRunsOpensItsNews() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Waiting for HomeFragment makes the notification arrive at a running app rather than
        // during start-up.
        Screens.runUntil { Screens.fragments(activity).any { it is HomeFragment } }
        controller.newIntent(Intent("notification_action")
            .putExtra("notification_model", LocalNotificationsModel(id = 777, link = "https://newsportal.example/news/777/", title = "T")))
        // Beyond setting mainNews, a tap delivered while the app runs must also open the news
        // page.
        Screens.runUntil { Screens.fragments(activity).any { it is NewsDetailFragment } }
        assertTrue(Screens.fragments(activity).any { it is NewsDetailFragment })
        assertEquals(777, activity.viewModel.mainNews!!.id)
    }
}
