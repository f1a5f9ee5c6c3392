/*
 * Turns one local notification model into a posted system notification. showNotification checks
 * the notification permission, wraps an intent for MainActivity in a PendingIntent, builds the
 * notification on CHANNEL_ID and posts it under the model id.
 */
package app.push

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.model.LocalNotificationsModel
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity

/**
 * Shows push messages as system notifications. Tapping one opens MainActivity with the
 * "notification_action" action and the model under "notification_model".
 */
class NotificationHelper(
    private val context: Context,
    private val scope: CoroutineScope? = null,
    private val dispatcher: CoroutineDispatcher? = null
) {

    fun showNotification(model: LocalNotificationsModel) {
        // Without the permission (Android 13+) nothing is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) return
        // NEW_TASK lets a context that is not an activity start the activity; CLEAR_TOP reuses a
        // MainActivity already in the task by clearing the activities above it.
        val intent = Intent(context, MainActivity::class.java)
            .setAction("notification_action")
            .putExtra("notification_model", model)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The model id is the request code, so each id gets its own PendingIntent; if one with the
        // same id already exists, FLAG_UPDATE_CURRENT puts the new extras into it.
        val pendingIntent = PendingIntent.getActivity(
            context, model.id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(model.title)
            .setContentText(model.body)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        // A second model with the same id replaces the notification already shown instead of
        // adding another one.
        NotificationManagerCompat.from(context).notify(model.id, notification)
    }

    companion object {
        // The channel that App creates at start.
        const val CHANNEL_ID = "news_notification_channel"
    }
}
