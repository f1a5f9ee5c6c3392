/*
 * Calls MyFirebaseMessagingService's callbacks directly on a Robolectric-built service and
 * inspects what reaches NotificationManager, the started activity and SharedPreferences. The
 * notification test grants POST_NOTIFICATIONS first and sends one data message and one empty one.
 * It then fires the posted content intent to check the Intent handed to MainActivity, and that
 * Intent is used to build the activity. No stub rule is declared here.
 */
package ru.solterio.ralravia

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.solterio.ralravia.activities.MainActivity
import ru.solterio.ralravia.notification.MyFirebaseMessagingService

/** Push: Firebase (the host) hands MyFirebaseMessagingService data messages and new tokens. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SolterioPushTest {
    /**
     * A getter, so every use reads the current application context.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * create() runs the service's onCreate before the test calls onMessageReceived or onNewToken
     * on it.
     */
    private fun service() = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

    /**
     * The builder needs a target address; the data map is the whole payload the service reads.
     */
    private fun message(data: Map<String, String>) =
        RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build()

    /**
     * Every notification the shadow NotificationManager has recorded as posted.
     */
    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun dataMessageBecomesANotificationThatOpensItsNewsInMainActivity() {
        // Granted before any message, so the service is allowed to post.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = service()
        val link = "https://tengrinews.example/kazakhstan_news/metro-101/"
        service.onMessageReceived(message(mapOf("id" to "101", "title" to "Метро до Калкамана",
            "body" to "Две новые станции", "link" to link, "url" to link)))
        // A message with no data posts nothing.
        service.onMessageReceived(message(emptyMap()))

        // single() proves the data message posted exactly one notification and the empty message
        // posted none.
        val posted = notifications().single()
        // The channel id carries the message's id, 101.
        assertEquals("channel_id_101_1", posted.channelId)
        assertEquals("Метро до Калкамана", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Две новые станции", posted.extras.getString(Notification.EXTRA_TEXT))
        // Its channel plays the sound pinned at 2131951617 (res/raw/notification_sound).
        val channel = app.getSystemService(NotificationManager::class.java).getNotificationChannel("channel_id_101_1")
        assertEquals("android.resource://kz.ralravia/2131951617", channel.sound.toString())
        // Auto-cancel is set, so a tap dismisses the notification.
        assertTrue(posted.flags and Notification.FLAG_AUTO_CANCEL != 0)

        // A tap opens MainActivity with the news' address.
        posted.contentIntent.send()
        // Sending the PendingIntent records an activity start on the application's shadow, which
        // is read here.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(link, started.dataString)
        assertEquals(link, started.getStringExtra("url"))
        // Called before MainActivity is built from the tapped Intent, as every test that builds
        // MainActivity does.
        SolterioTestSetup.musicServiceAbsent()
        Robolectric.buildActivity(MainActivity::class.java, started).setup()

        // The body of the latest message is kept for the app.
        assertTrue(app.getSharedPreferences("notifications_body", 0).getString("notification_body", "")!!.contains("id=101"))
    }

    @Test
    fun newTokenIsStored() {
        service().onNewToken("fcm-token-1")
        // The service stores the token as a string under "fb" in the preferences file named "_".
        assertEquals("fcm-token-1", app.getSharedPreferences("_", 0).getString("fb", null))
    }
}
