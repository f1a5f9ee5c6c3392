package ru.solterio.ralravia.json

/** The radio screen's last podcasts, which MusicService reads back as PodcastLastItemDataJson: model.MediaItem. */
typealias MediaItem = model.MediaItem
typealias PodcastLastItemDataJson = model.MediaItem

/** A radio station as the stations call gives it (RadioFragment's RadioStation; MusicService's RadioStationDataJson). */
class RadioStation(
    @JvmField val id: Int,
    @JvmField val name: String?,
    @JvmField val title: String?,
    @JvmField val description: String?,
    @JvmField val thumb: String?,
    @JvmField val image: String?,
    @JvmField val duration: String?,
    @JvmField val link: String?,
) : java.io.Serializable {
    /** The stations call's link is the station's stream. */
    val streamUrl: String? get() = link
}

typealias RadioStationDataJson = RadioStation

/** A podcast with its episodes, as the podcast call gives it. */
class Podcast(@JvmField val name: String, @JvmField val thumb: String, @JvmField val description: String, @JvmField val episodes: List<model.MediaItem>)
