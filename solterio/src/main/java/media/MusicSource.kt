package media

import android.app.Activity
import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import androidx.core.text.HtmlCompat
import api.ApiManager
import com.google.gson.Gson
import ru.solterio.ralravia.json.Podcast
import ru.solterio.ralravia.exoplayer.CustomMetadata

/**
 * What MusicService plays: the stations or episodes its custom actions load, as media metadata. [state] is 1
 * (created), 2 (loading), 3 (ready) or 4 (failed); whenReady runs its action at once when the source is ready or
 * failed (and says so by returning true), otherwise once it becomes so.
 */
class MusicSource(@JvmField val podcastRepository: PodcastRepository) {
    var songs: List<MediaMetadataCompat> = emptyList()

    private val onReadyListeners = mutableListOf<(Boolean) -> Unit>()

    var state: Int = 1
        set(value) {
            field = value
            if (value == 3 || value == 4) {
                val waiting = onReadyListeners.toList()
                onReadyListeners.clear()
                waiting.forEach { it(value == 3) }
            }
        }

    fun whenReady(action: (Boolean) -> Unit): Boolean {
        if (state == 1 || state == 2) {
            onReadyListeners += action
            return false
        }
        action(state == 3)
        return true
    }
}

/** Loads a podcast's episodes (MusicService's ACTION_GET_PODCASTS sends the podcast's id) for [PodcastsLoadCallback]. */
class PodcastRepository(context: Context) {
    private val apiManager = ApiManager(context)

    fun loadPodcasts(podcastId: Int, callback: PodcastsLoadCallback) = apiManager.fetchPodcast(podcastId, callback)
}

/** Makes a podcast's episodes the source's songs, on the activity's UI thread, and the source ready. */
class PodcastsLoadCallback(private val source: MusicSource, private val activity: Activity) : (String) -> Unit {
    override fun invoke(body: String) {
        val episodes = Gson().fromJson(body, Podcast::class.java).episodes
        activity.runOnUiThread {
            source.songs = episodes.map {
                val subtitle = HtmlCompat.fromHtml(it.description.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "" + it.id)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, it.name)
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, it.name)
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, it.thumb)
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, it.src)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, it.thumb)
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, subtitle)
                    .putString(CustomMetadata.podcastPublishDateKey, it.publishDate)
                    .build()
            }
            source.state = 3
        }
    }
}
