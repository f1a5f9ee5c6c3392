/*
 * Builds ExoPlayer's notification manager on the "music" channel with notification id 1, taking
 * its title, text and tap intent from a media controller bound to the given session token. The
 * description adapter reads the controller's current metadata each time ExoPlayer asks, so the
 * notification follows whatever the session reports. No large icon is supplied.
 */
package notification

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import kz.ralravia.R

/**
 * The player's notification (ExoPlayer's PlayerNotificationManager on its own channel, with the session's
 * controls): the title and text of what plays; [newSongCallback] runs each time the title is asked for.
 */
class MusicNotificationManager(context: Context, sessionToken: MediaSessionCompat.Token, private val newSongCallback: () -> Unit) {
    @JvmField val notificationManager: PlayerNotificationManager

    init {
        val controller = MediaControllerCompat(context, sessionToken)
        notificationManager = PlayerNotificationManager.Builder(context, 1, "music")
            .setChannelNameResourceId(R.string.music_channel_name)
            .setChannelDescriptionResourceId(R.string.music_channel_description)
            .setSmallIconResourceId(R.drawable.ic_speed_24)
            .setMediaDescriptionAdapter(object : PlayerNotificationManager.MediaDescriptionAdapter {
                override fun getCurrentContentTitle(player: Player): CharSequence {
                    // ExoPlayer asks for the title whenever it rebuilds the notification, so this
                    // callback can run several times for the same track.
                    newSongCallback()
                    return controller.metadata?.description?.title ?: ""
                }

                override fun createCurrentContentIntent(player: Player): PendingIntent? = controller.sessionActivity

                override fun getCurrentContentText(player: Player): CharSequence? = controller.metadata?.description?.subtitle

                override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? = null
            })
            .build()
        // Gives the notification's media style the session token, so its controls are tied to the
        // session.
        notificationManager.setMediaSessionToken(sessionToken)
    }
}
