/*
 * Test shadows that join Robolectric's media sessions and controllers the way the platform service
 * would. A controller's transport calls are posted to the main looper and invoked on
 * MediaSessionRelay.session through its dispatch methods, with a caller identity. A session's
 * queue is kept in the relay, and every controller's getQueue returns it. Each controller
 * registers itself when constructed, and metadata a session sets is pushed to every registered
 * controller.
 */
package ru.solterio.ralravia

import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager.RemoteUserInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

/**
 * Android's media session service, which Robolectric's media session and controller lack: a controller's transport
 * commands reach the session (through the session's own dispatch, as from a caller), and the session's metadata
 * and queue reach the controllers. [session] is the one session the commands go to.
 */
object MediaSessionRelay {
    /**
     * The target of every transport command. dispatch dereferences it with !!, so a command that
     * runs while it is null throws on the main looper.
     */
    var session: MediaSession? = null
    /**
     * The last queue any shadowed session set; there is one queue for all controllers, not one per
     * session.
     */
    var queue: List<MediaSession.QueueItem>? = null
    /**
     * The real controller objects, in order of construction. Metadata changes go to each of them.
     */
    val controllers = mutableListOf<MediaController>()

    /**
     * name is one of MediaSession's dispatch methods, and args are the parameters that follow the
     * caller, each with its declared class so that reflection finds the method. For example,
     * seekTo(5000) becomes dispatchSeekTo(caller, 5000L).
     */
    fun dispatch(name: String, vararg args: ReflectionHelpers.ClassParameter<*>) {
        // The caller identity is built from this process's pid and uid under the app's package;
        // every dispatch method takes it as its first argument.
        val caller = RemoteUserInfo("kz.ralravia", Process.myPid(), Process.myUid())
        // The call is posted rather than made directly, so the session's callback runs on the main
        // looper after the caller returns.
        Handler(Looper.getMainLooper()).post {
            ReflectionHelpers.callInstanceMethod<Any>(session!!, name, from(RemoteUserInfo::class.java, caller), *args)
        }
    }
}

@Implements(MediaSession::class)
class ShadowRelayMediaSession : ShadowMediaSession() {
    @Implementation
    protected fun setQueue(queue: List<MediaSession.QueueItem>?) {
        // Replaces the stored queue, so the latest session to set one wins.
        MediaSessionRelay.queue = queue
    }

    @Implementation
    protected fun setMetadata(metadata: MediaMetadata?) {
        // Each registered controller's shadow fires its own metadata-changed callbacks with the
        // new metadata.
        MediaSessionRelay.controllers.forEach { Shadow.extract<ShadowMediaController>(it).executeOnMetadataChanged(metadata) }
    }
}

@Implements(MediaController::class)
class ShadowRelayMediaController : ShadowMediaController() {
    @Implementation
    override fun __constructor__(context: Context, token: MediaSession.Token) {
        super.__constructor__(context, token)
        // realMediaController is the shadow's field holding the controller being built. It is
        // added only after the base constructor has set the controller up.
        MediaSessionRelay.controllers += ReflectionHelpers.getField<MediaController>(this, "realMediaController")
    }

    @Implementation
    protected fun getQueue() = MediaSessionRelay.queue
}

@Implements(MediaController.TransportControls::class)
class ShadowRelayTransportControls {
    @Implementation
    protected fun playFromMediaId(mediaId: String, extras: Bundle?) =
        MediaSessionRelay.dispatch("dispatchPlayFromMediaId", from(String::class.java, mediaId), from(Bundle::class.java, extras))

    @Implementation
    protected fun play() = MediaSessionRelay.dispatch("dispatchPlay")

    @Implementation
    protected fun pause() = MediaSessionRelay.dispatch("dispatchPause")

    /**
     * Long's primitive class matches the long parameter of dispatchSeekTo.
     */
    @Implementation
    protected fun seekTo(position: Long) = MediaSessionRelay.dispatch("dispatchSeekTo", from(Long::class.javaPrimitiveType, position))
}
