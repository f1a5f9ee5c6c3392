package media

import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.upstream.DefaultDataSource
import ru.solterio.ralravia.exoplayer.MusicService

/**
 * MusicService's base, in the place of Hilt's generated one: before the service's own onCreate it sets the
 * service's player (music audio attributes, audio focus, pausing when the audio becomes noisy), its data source
 * factory and its music source, as Hilt's injection would.
 */
abstract class BaseMusicService : MediaBrowserServiceCompat() {
    override fun onCreate() {
        val service = this as MusicService
        service.exoPlayer = ExoPlayer.Builder(this).setAudioAttributes(
            AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).setUsage(C.USAGE_MEDIA).build(), true
        ).setHandleAudioBecomingNoisy(true).build()
        service.dataSourceFactory = DefaultDataSource.Factory(this)
        service.musicSource = MusicSource(PodcastRepository(this))
        super.onCreate()
    }
}
