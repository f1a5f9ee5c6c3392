/*
 * Runs a media browser service that plays a list of songs through ExoPlayer and publishes them to
 * browsing clients, a media session and a notification. onCreate wires the session, the
 * notification manager and the connector to exoPlayer, which has to be assigned before then.
 * onLoadChildren sends musicSource.songs as playable items once the source is ready, and the first
 * time it prepares them paused. preparePlaylist builds one concatenated source from the songs and
 * records them in playlist, so QueueNavigator can map a player window index back to its song.
 * Custom actions change the speed, start a podcast page load on the main-thread scope, or replace
 * musicSource.songs with podcast or radio entries built from serialized lists.
 */
package ru.solterio.ralravia.exoplayer

import kotlinx.coroutines.SupervisorJob

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.media.MediaBrowserServiceCompat

import callbacks.MusicPlaybackPreparer
import callbacks.MusicPlayerEventListener

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import media.BaseMusicService
import media.MusicSource
import media.PodcastsLoadCallback

import notification.MusicNotificationManager

import ru.solterio.ralravia.activities.MainActivity
import ru.solterio.ralravia.json.PodcastLastItemDataJson
import ru.solterio.ralravia.json.RadioStationDataJson

/**
 * Keeps the player, the session and the browse tree in step with musicSource.songs. The player's
 * windows only change when preparePlaylist runs.
 */
class MusicService : BaseMusicService() {

    /**
     * With a supervisor job, a failing coroutine does not cancel the other coroutines in
     * serviceScope. The whole scope is cancelled in onDestroy.
     */
    private val serviceJob = SupervisorJob()
    /**
     * Work launched here runs on the main thread, where it can touch the media session and the
     * player directly.
     */
    private val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)

    /**
     * onCreate reads this before anything else uses it, so it must be assigned by then. Reading a
     * lateinit property that was never assigned throws.
     */
    lateinit var exoPlayer: ExoPlayer

    private var isStarted = false
    /**
     * Guards onLoadChildren so the automatic, paused preparation happens at most once for each
     * service instance.
     */
    private var isPlaylistPrepared = false
    /**
     * Set by the playback preparer callback just before preparePlaylist runs. While it is still
     * null, preparePlaylist starts at window 0.
     */
    private var currentMetadata: MediaMetadataCompat? = null
    // The songs the player was prepared with, whose windows the queue describes.
    private var playlist = listOf<MediaMetadataCompat>()

    /**
     * Shared by every ProgressiveMediaSource that preparePlaylist creates, so all songs load
     * through the same upstream.
     */
    lateinit var dataSourceFactory: DataSource.Factory

    /**
     * Its songs list serves as both the browse result and the list the player is prepared from.
     * The custom actions below replace that list.
     */
    lateinit var musicSource: MusicSource
    lateinit var mediaSession: MediaSessionCompat
    lateinit var mediaSessionConnector: MediaSessionConnector
    /**
     * Its notificationManager is attached to exoPlayer in onCreate and detached again in
     * onTaskRemoved.
     */
    lateinit var notificationManage: MusicNotificationManager
    lateinit var musicPlayerEventListener: MusicPlayerEventListener

    companion object {
        /**
         * Written by the notification manager callback set up in onCreate. It holds the current
         * item's duration in milliseconds, or 0 when the player does not know it yet.
         */
        var lastKnownPosition = 0L

        /**
         * The sources are built from musicSource.songs, but the start index is looked up in
         * metadataList. Both callers in this class pass musicSource.songs, so window i is song i.
         * For example, if the preparer asks for the third song after currentMetadata has been set,
         * indexOf gives 2 and playback starts at window 2, position 0.
         */
        private fun preparePlaylist(
            service: MusicService,
            metadataList: List<MediaMetadataCompat>,
            metadata: MediaMetadataCompat?,
            playNow: Boolean
        ) {
            // On the first automatic preparation from onLoadChildren, currentMetadata is still
            // null, so the index is 0 whatever metadata was passed.
            val initialWindowIndex = if (service.currentMetadata == null) 0
            else metadataList.indexOf(metadata)

            val exoPlayer = service.exoPlayer
            val musicSource = service.musicSource
            val dataSourceFactory = service.dataSourceFactory
            // One progressive source per song, played back to back
            val concatenatingMediaSource = ConcatenatingMediaSource()
            // Sources are added in list order, which makes each player window index equal to the
            // song's index in the list.
            musicSource.songs.forEach { song ->
                val mediaItem = MediaItem.fromUri(
                    song.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)
                )
                val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(mediaItem)
                concatenatingMediaSource.addMediaSource(mediaSource)
            }
            // Must hold the same list the sources were just built from, because QueueNavigator
            // indexes it by window index.
            service.playlist = musicSource.songs
            // The order is: set the source, prepare, seek to the start window, then set
            // playWhenReady. playNow is true for client prepare requests and false for the
            // browse-triggered preparation, so the latter stays paused at the start window.
            exoPlayer.setMediaSource(concatenatingMediaSource)
            service.exoPlayer.prepare()
            service.exoPlayer.seekTo(initialWindowIndex, 0L)
            service.exoPlayer.playWhenReady = playNow
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Builds an immutable PendingIntent for the app's launch intent, so tapping the session
        // opens the app. If the package has no launch intent, this is null and no session activity
        // is set.
        val sessionActivityPendingIntent =
            packageManager?.getLaunchIntentForPackage(packageName)?.let { sessionIntent ->
                PendingIntent.getActivity(
                    this,
                    0,
                    sessionIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

        // The session is marked active so controllers can send it commands as soon as it exists.
        mediaSession = MediaSessionCompat(this, "MusicService").apply {
            setSessionActivity(sessionActivityPendingIntent)
            isActive = true
        }
        // Browser clients connect to the service through this token. It is set here, before any
        // client can reach onGetRoot.
        sessionToken = mediaSession.sessionToken

        val mediaSessionToken = mediaSession.sessionToken

        // C.TIME_UNSET means the duration is unknown. In that case 0 is stored, so
        // lastKnownPosition never holds the unset sentinel.
        notificationManage = MusicNotificationManager(this, mediaSessionToken) {
            lastKnownPosition = if (exoPlayer.duration != C.TIME_UNSET) {
                exoPlayer.duration
            } else {
                0L
            }
        }

        // When a controller asks to prepare an item, the item is remembered so preparePlaylist
        // seeks to its index, and playback starts at once.
        val updateMediaSourceCallbacks = MusicPlaybackPreparer(musicSource) {
            currentMetadata = it
            preparePlaylist(this, musicSource.songs, it, true)
        }

        // The connector turns session commands into calls on exoPlayer. It prepares items through
        // the callback above.
        mediaSessionConnector = MediaSessionConnector(mediaSession).apply {
            setPlaybackPreparer(updateMediaSourceCallbacks)
        }

        // Publishes the session queue from playlist, using the window indexes of the prepared
        // player.
        mediaSessionConnector.setQueueNavigator(QueueNavigator())
        mediaSessionConnector.setPlayer(exoPlayer)

        musicPlayerEventListener = MusicPlayerEventListener(this)
        exoPlayer.addListener(musicPlayerEventListener)
        notificationManage.notificationManager.setPlayer(exoPlayer)
    }

    /**
     * When the app's task is removed, playback stops and the notification is detached from the
     * player.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        exoPlayer.stop()
        notificationManage.notificationManager.setPlayer(null)
    }

    /**
     * Every client gets the same root id with no extras, and clientPackageName is not checked.
     */
    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): MediaBrowserServiceCompat.BrowserRoot {
        return MediaBrowserServiceCompat.BrowserRoot("ralravia_root_id", null)
    }

    override fun onLoadChildren(
        parentId: String,
        result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // Only the root id has children in this method.
        when (parentId) {
            "ralravia_root_id" -> {
                // The returned boolean tells whether the callback already ran during this call. If
                // it is false, the callback runs later, so detach() lets sendResult be called
                // after onLoadChildren returns.
                val resultsSent = musicSource.whenReady { isInitialized ->
                    if (isInitialized) {
                        // Each song becomes a playable browse item. It keeps its URI, title, id,
                        // icon and extras, and its description is used as the subtitle.
                        result.sendResult(musicSource.songs.map { song ->
                            val mediaDescription = MediaDescriptionCompat.Builder()
                                .setMediaUri(
                                    song.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI).toUri()
                                )
                                .setTitle(song.description.title)
                                .setSubtitle(song.description.description)
                                .setMediaId(song.description.mediaId)
                                .setIconUri(song.description.iconUri)
                                .setExtras(song.description.extras)
                                .build()
                            MediaBrowserCompat.MediaItem(
                                mediaDescription,
                                MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                            )
                        }.toMutableList())

                        // Only the first load that finds songs prepares the player, paused at the
                        // first song. Later loads skip this, so they do not reset what is playing.
                        if (!isPlaylistPrepared && musicSource.songs.isNotEmpty()) {
                            preparePlaylist(this, musicSource.songs, musicSource.songs[0], false)
                            isPlaylistPrepared = true
                        }
                    } else {
                        // If the source failed to initialize, controllers get a NETWORK_ERROR
                        // session event and the browse request gets a null result.
                        mediaSession.sendSessionEvent("NETWORK_ERROR", null)
                        result.sendResult(null)
                    }
                }

                if (!resultsSent) {
                    result.detach()
                }
            }
        }
    }

    /**
     * Cancelling the scope stops any podcast load still launched from onCustomAction. The listener
     * is removed before the player is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        serviceScope.cancel()
        exoPlayer.removeListener(musicPlayerEventListener)
        exoPlayer.release()
    }

    /**
     * Window indexes map straight into playlist, so the queue is correct only while playlist is
     * the list exoPlayer was last prepared with.
     */
    inner class QueueNavigator : TimelineQueueNavigator(mediaSession) {
        override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat {
            return playlist[windowIndex].description
        }
    }

    /**
     * A single builder, reused across calls, that carries one custom action. Each call's setState
     * overwrites the state from the previous call.
     */
    private val setSpeedActionBuilder = PlaybackStateCompat.Builder().apply {
        addCustomAction(
            PlaybackStateCompat.CustomAction.Builder(
                CustomActionType.ACTION_SET_PLAYBACK_SPEED,
                "setPlaybackSpeed",
                kz.ralravia.R.drawable.ic_speed_24
            ).build()
        )
    }

    /**
     * Shared by the podcast, last-podcasts and radio branches of onCustomAction. Each of them
     * overwrites its state before building.
     */
    private val podcastsActionBuilder = PlaybackStateCompat.Builder().apply {
        addCustomAction(
            PlaybackStateCompat.CustomAction.Builder(
                CustomActionType.ACTION_GET_PODCASTS,
                "setplaybackGetPodcasts",
                kz.ralravia.R.drawable.ic_speed_24
            ).build()
        )
    }

    /**
     * Every branch sends its reply before returning. Any branch that reads extras throws if they
     * are null, because of the !! operator.
     */
    override fun onCustomAction(
        action: String,
        extras: Bundle?,
        result: MediaBrowserServiceCompat.Result<Bundle>
    ) {
        when(action) {

            // The published state is PLAYING at the controller's current position, with the speed
            // taken from the extras.
            CustomActionType.ACTION_SET_PLAYBACK_SPEED -> {
                // Update the playback state with the new speed from the received extras
                setSpeedActionBuilder.setState(
                    PlaybackStateCompat.STATE_PLAYING,
                    mediaSession.controller.playbackState.position,
                    extras!!.getFloat(CustomActionType.ACTION_PLAYBACK_SPEED_KEY)
                )
                val setSpeedMediaSessionExtras = setSpeedActionBuilder.build()

                mediaSession.setPlaybackState(setSpeedMediaSessionExtras)

                // The second argument keeps the pitch at 1.0. For example, a speed of 1.5 in the
                // extras plays audio 1.5 times faster without raising the pitch.
                exoPlayer.playbackParameters = PlaybackParameters(
                    extras.getFloat(CustomActionType.ACTION_PLAYBACK_SPEED_KEY),
                    1.0f
                )

                // Reply to the client
                result.sendResult(bundleOf(CustomActionType.ACTION_PLAYBACK_SPEED_KEY to 1.5f))
            }

            CustomActionType.ACTION_GET_PODCASTS -> {

                // Dispatchers.Main queues this block, so the reply below is sent before the
                // podcast load starts.
                serviceScope.launch(Dispatchers.Main) {

                    podcastsActionBuilder.setState(
                        PlaybackStateCompat.STATE_PLAYING,
                        mediaSession.controller.playbackState.position,
                        extras!!.getFloat(CustomActionType.ACTION_PLAYBACK_SPEED_KEY)
                    )
                    val podcastsMediaSessionExtras = podcastsActionBuilder.build()

                    mediaSession.setPlaybackState(podcastsMediaSessionExtras)

                    val source = musicSource
                    // The page number comes from the playbackGetPodcasts int in the extras and
                    // defaults to 0 when that key is absent.
                    val pageNumber = extras.getInt("playbackGetPodcasts", 0)
                    source.state = 2
                    source.podcastRepository.loadPodcasts(
                        pageNumber,
                        PodcastsLoadCallback(source, MainActivity.instance)
                    )

                }

                // Reply to the client
                result.sendResult(bundleOf(CustomActionType.ACTION_PLAYBACK_SPEED_KEY to 1.0f))
            }

            CustomActionType.ACTION_GET_LAST_PODCASTS -> {
                podcastsActionBuilder.setState(
                    PlaybackStateCompat.STATE_PLAYING,
                    mediaSession.controller.playbackState.position,
                    extras!!.getFloat("playbackGetLastPodcasts")
                )
                val podcastsMediaSessionExtras = podcastsActionBuilder.build()

                mediaSession.setPlaybackState(podcastsMediaSessionExtras)

                // The extras must hold a serialized list under this key. If the key is missing or
                // holds another type, the cast throws.
                val podcastsDataList = extras.getSerializable(
                    "playbackGetLastPodcasts"
                ) as List<PodcastLastItemDataJson>

                // Each podcast becomes one metadata entry. Its numeric id becomes a string, its
                // HTML description is reduced to plain text for both subtitle and description, its
                // image is used for icon and album art, audioUrl becomes the media URI, and the
                // publish date goes under a custom key.
                val podcastsMetadataList = podcastsDataList.map {
                    val podcastsSubtitle =
                        HtmlCompat.fromHtml(it.description, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                    MediaMetadataCompat.Builder().apply {
                        putString(
                            MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                            "" + it.id
                        )
                        putString(
                            MediaMetadataCompat.METADATA_KEY_TITLE,
                            it.title
                        )
                        putString(
                            MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE,
                            it.title
                        )
                        putString(
                            MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
                            it.image
                        )
                        putString(
                            MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
                            it.audioUrl
                        )
                        putString(
                            MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                            it.image
                        )
                        putString(
                            MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
                            podcastsSubtitle
                        )
                        putString(
                            MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION,
                            podcastsSubtitle
                        )
                        putString(
                            CustomMetadata.podcastPublishDateKey, it.publishDate
                        )
                    }.build()
                }

                // Only the list for later browse results and later preparePlaylist calls is
                // replaced. The player and QueueNavigator keep the old songs until the next
                // preparation.
                musicSource.songs = podcastsMetadataList
                musicSource.state = 3

                result.sendResult(
                    bundleOf("playbackGetLastPodcasts" to -12.0f)
                )
            }

            CustomActionType.ACTION_GET_RADIOS -> {
                podcastsActionBuilder.setState(
                    PlaybackStateCompat.STATE_PLAYING,
                    mediaSession.controller.playbackState.position,
                    extras!!.getFloat(CustomActionType.ACTION_PLAYBACK_SPEED_KEY)
                )
                val radiosMediaSessionExtras = podcastsActionBuilder.build()

                mediaSession.setPlaybackState(radiosMediaSessionExtras)

                // Same pattern as the last-podcasts branch. The list must be stored under
                // playbackGetRadios, and streamUrl becomes the media URI.
                val radiosDataList = extras.getSerializable(
                    "playbackGetRadios"
                ) as List<RadioStationDataJson>

                val radiosMetadataList = radiosDataList.map {
                    val radioDescription =
                        HtmlCompat.fromHtml(it.description.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
                            .toString()
                    MediaMetadataCompat.Builder().apply {
                        putString(
                            MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                            "" + it.id
                        )
                        putString(
                            MediaMetadataCompat.METADATA_KEY_TITLE,
                            it.title
                        )
                        putString(
                            MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE,
                            it.title
                        )
                        putString(
                            MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
                            it.image
                        )
                        putString(
                            MediaMetadataCompat.METADATA_KEY_ART_URI,
                            it.image
                        )
                        putString(
                            MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                            it.image
                        )
                        putString(
                            MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
                            it.streamUrl
                        )
                        putString(
                            MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
                            radioDescription
                        )
                        putString(
                            MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION,
                            radioDescription
                        )
                    }.build()
                }

                // As with podcasts, the player is not re-prepared here, so the radios only play
                // after a later preparePlaylist.
                musicSource.songs = radiosMetadataList
                musicSource.state = 3

                result.sendResult(
                    bundleOf("playbackGetRadios" to -12.0f)
                )
            }

        }
    }

}

/**
 * Custom action names used in onCustomAction above
 */
object CustomActionType {

    /**
     * Action names that onCustomAction matches against. They must equal the strings the
     * controllers send.
     */
    const val ACTION_SET_PLAYBACK_SPEED = "ACTION_SET_PLAYBACK_SPEED"
    /**
     * Bundle key for the speed float in incoming extras. It is also the key of the float in the
     * speed and podcasts replies.
     */
    const val ACTION_PLAYBACK_SPEED_KEY = "playbackSpeed"

    const val ACTION_GET_PODCASTS = "ACTION_GET_PODCASTS"
    const val ACTION_GET_LAST_PODCASTS = "ACTION_GET_LAST_PODCASTS"

    const val ACTION_GET_RADIOS = "ACTION_GET_RADIOS"

}

/**
 * Holds the metadata key under which the last-podcasts branch stores each podcast's publish date.
 */
object CustomMetadata {
    const val podcastPublishDateKey = "podcastPublishDate"
}
