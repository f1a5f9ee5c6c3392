/*
 * Receives Firebase Cloud Messaging callbacks. A new token is passed to updateToken on the
 * ViewModelFactory obtained from Koin. A data message becomes a local notification. A message is
 * shown only when its data map is non-empty and it has an object_id that is not among the last ten
 * ids kept. Both helpers are created lazily on first use, when the service already has an
 * application context.
 */
package kz.lorvenia.tengrinewskotlin.services.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kz.lorvenia.tengrinewskotlin.data.model.LocalNotificationsModel
import app.push.NotificationHelper
import app.news.data.ViewModelFactory
import app.news.data.updateToken
import org.koin.android.ext.android.get

class GooglePushService : FirebaseMessagingService() {

    private val notifierLazy = lazy(){
        NotificationHelper(applicationContext)
    }
    private val tokenRepositoryLazy = lazy {
        get<ViewModelFactory>()
    }
    // Ids of the last received messages, used to skip duplicates
    private val recentIds = ArrayDeque<String>(10)

    override fun onNewToken(token: String) {
        tokenRepositoryLazy.value.updateToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage.data.isNotEmpty()) {
            val data = remoteMessage.data
            val objectId = data["object_id"]
            if (objectId != null && !recentIds.contains(objectId)) {
                recentIds.addLast(objectId)
                // Caps the window at ten ids: adding an eleventh evicts the oldest, so an id last
                // seen more than ten shown messages ago is shown again.
                if (recentIds.size > 10) {
                    recentIds.removeFirst()
                }
                notifierLazy.value.showNotification(
                    LocalNotificationsModel(
                        data
                    )
                )
            }
        }
    }

}
