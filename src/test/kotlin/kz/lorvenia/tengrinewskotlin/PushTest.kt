/*
 * Tests the app's push service as Firebase would call it: a built service is handed data messages
 * and a new token. A message is posted as one notification on the app's channel; a repeat with the
 * same object_id is not posted again. The notification's intent, sent and replayed into
 * MainActivity, opens that news after the splash. A new token ends up in the DataStore settings,
 * read back through Koin.
 */
package kz.lorvenia.tengrinewskotlin

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.news.data.PreferenceKeys
import app.news.data.ViewModelFactory
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kz.lorvenia.tengrinewskotlin.services.push.GooglePushService
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.NewsDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Push messages: Firebase (the host) hands the app's push service new tokens and data messages. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PushTest {
    companion object {
        /**
         * The stub server is shared by the class's tests.
         */
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Looked up on each use, so it is always the current test's application.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * create() runs the service's onCreate, so it is set up as the system would leave it before
     * the callbacks are called.
     */
    private fun pushService() = Robolectric.buildService(GooglePushService::class.java).create().get()

    /**
     * The pairs become the message's data map; the sender is only what the builder requires.
     */
    private fun message(vararg data: Pair<String, String>) =
        RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(*data)).build()

    @Test
    fun dataMessageBecomesANotificationOnTheAppsChannelThatOpensItsNews() {
        // The user has allowed notifications (the app asks at start).
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = pushService()
        service.onMessageReceived(message("object_id" to "101", "title" to "Метро до Калкамана", "body" to "Две новые станции"))
        // The same object_id again posts nothing.
        service.onMessageReceived(message("object_id" to "101", "title" to "Метро до Калкамана"))
        // single() fails unless exactly one notification was posted, which proves the repeat added
        // none.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("news_notification_channel", posted.channelId)
        assertEquals("Метро до Калкамана", posted.extras.getString(Notification.EXTRA_TITLE))

        // A tap sends the notification's intent: MainActivity opens that news after the splash.
        posted.contentIntent.send()
        val activity = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The news id is read from the intent during setup, before any page is shown.
        assertEquals(101, activity.viewModel.mainNews!!.id)
        Screens.runUntil { Screens.fragments(activity).any { it is NewsDetailFragment } }
        assertTrue(Screens.fragments(activity).any { it is NewsDetailFragment })
    }

    @Test
    fun newTokenIsStoredInTheSettings() {
        pushService().onNewToken("fcm-token-1")
        val settings = GlobalContext.get().get<ViewModelFactory>().settings
        // first() reads the settings' current snapshot; the key is absent until the token is
        // written.
        fun stored() = runBlocking { settings.dataStore.data.first()[PreferenceKeys.firebaseToken] }
        // The token is written asynchronously, so the test waits for it to appear.
        Screens.runUntil { stored() != null }
        assertEquals("fcm-token-1", stored())
    }
}
