/*
 * The preparer answers the media session's prepare and play requests by media id. It waits until
 * MusicSource is ready, then passes the song with that id to playerPrepared, or null if none
 * matches. Every other prepare route does nothing, and custom commands are declined. The listener
 * reacts only to player errors.
 */
package callbacks

import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.Toast
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import kz.ralravia.R
import media.MusicSource
import ru.solterio.ralravia.exoplayer.MusicService

/** Prepares playback from a media id: once the source is ready, hands MusicService the song with that id. */
class MusicPlaybackPreparer(private val musicSource: MusicSource, private val playerPrepared: (MediaMetadataCompat?) -> Unit) :
    MediaSessionConnector.PlaybackPreparer {
    /**
     * Only these two actions are advertised, so the connector sends this preparer nothing but
     * media-id requests.
     */
    override fun getSupportedPrepareActions() =
        PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID

    override fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, extras: Bundle?) {
        musicSource.whenReady {
            // find returns the first song whose id matches, or null. Either result goes straight
            // to playerPrepared.
            playerPrepared(musicSource.songs.find { song -> song.description.mediaId == mediaId })
        }
    }

    override fun onPrepare(playWhenReady: Boolean) = Unit
    override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) = Unit
    override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) = Unit
    /**
     * Returning false tells the connector that the command was not handled here.
     */
    override fun onCommand(player: Player, command: String, extras: Bundle?, cb: ResultReceiver?) = false
}

/** MusicService's player listener: a playback error is told to the user. */
class MusicPlayerEventListener(private val musicService: MusicService) : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        // The service serves as the Context. The error itself is not inspected; every failure
        // shows the same message.
        Toast.makeText(musicService, R.string.player_error, Toast.LENGTH_LONG).show()
    }
}
