/*
 * Connects a media browser to the music service as soon as it is built, and hands the session's
 * connection state, playback state, metadata and network-error event to observers as LiveData. The
 * browser's connection callback creates the media controller once connected and registers the
 * controller callback on it. Until then the transport controls are null and no playback state or
 * metadata arrives. Every value is sent with postValue, so these callbacks may run on any thread.
 */
package media

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.MutableLiveData
import common.Event
import common.Resource

/**
 * The screens' side of the music service: a media browser connected to it, and the session's state, metadata
 * and "NETWORK_ERROR" event (which MusicService sends when its source can't load) as LiveData.
 */
class MusicServiceConnection(context: Context, serviceComponent: ComponentName) {
    @JvmField val connectedState = MutableLiveData<Event<Resource<Boolean>>>()
    @JvmField val networkFailure = MutableLiveData<Event<Resource<Boolean>>>()
    @JvmField val nowPlaying = MutableLiveData<MediaMetadataCompat>()
    @JvmField val playbackState = MutableLiveData<PlaybackStateCompat>()

    private var mediaController: MediaControllerCompat? = null

    /** Null until the browser has connected. */
    val transportControls: MediaControllerCompat.TransportControls?
        get() = mediaController?.transportControls

    /**
     * Must stay above mediaBrowser: property initializers run top to bottom, and the browser's
     * constructor takes this callback.
     */
    private val connectionCallback = ConnectionCallback(context)

    /**
     * connect() starts at construction; success or failure comes later through connectionCallback,
     * not from this call.
     */
    @JvmField val mediaBrowser = MediaBrowserCompat(context, serviceComponent, connectionCallback, null).apply { connect() }

    /** The media browser under the radio screen's name (its custom actions go to MusicService's onCustomAction). */
    val transport: MediaBrowserCompat get() = mediaBrowser

    private inner class ConnectionCallback(private val context: Context) : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            // The browser's session token is only usable once it has connected, which is why the
            // controller is built here and not at construction.
            mediaController = MediaControllerCompat(context, mediaBrowser.sessionToken).apply {
                registerCallback(ControllerCallback())
            }
            connectedState.postValue(Event(Resource.success(true)))
        }

        override fun onConnectionSuspended() {
            connectedState.postValue(Event(Resource.error("The connection was suspended", false)))
        }

        override fun onConnectionFailed() {
            connectedState.postValue(Event(Resource.error("Couldn't connect to the media browser", false)))
        }
    }

    private inner class ControllerCallback : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            playbackState.postValue(state)
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            nowPlaying.postValue(metadata)
        }

        override fun onSessionEvent(event: String?, extras: Bundle?) {
            if (event == "NETWORK_ERROR") {
                networkFailure.postValue(Event(Resource.error("Couldn't connect to the server", null)))
            }
        }

        /**
         * A destroyed session is reported as a suspended connection, so observers get the same
         * error event on connectedState.
         */
        override fun onSessionDestroyed() {
            connectionCallback.onConnectionSuspended()
        }
    }
}
