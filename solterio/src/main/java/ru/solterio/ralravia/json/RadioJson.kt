package ru.solterio.ralravia.json

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** The radio screen's last podcasts, which MusicService reads back as PodcastLastItemDataJson: model.MediaItem. */
typealias MediaItem = model.MediaItem
typealias PodcastLastItemDataJson = model.MediaItem

/**
 * A radio station as the stations call gives it (RadioFragment's RadioStation and RadioStationJson; MusicService's
 * RadioStationDataJson). RadioFragment hands the list to MusicService in a Bundle, so it is Parcelable.
 */
class RadioStation(
    @JvmField val id: Int,
    @JvmField val name: String?,
    @JvmField val title: String?,
    @JvmField val description: String?,
    @JvmField val thumb: String?,
    @JvmField val image: String?,
    @JvmField val duration: String?,
    @JvmField val link: String?,
) : Parcelable {
    /** The stations call's link is the station's stream. */
    val streamUrl: String? get() = link

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        listOf(name, title, description, thumb, image, duration, link).forEach(dest::writeString)
    }

    companion object CREATOR : Parcelable.Creator<RadioStation> {
        override fun createFromParcel(p: Parcel) =
            RadioStation(p.readInt(), p.readString(), p.readString(), p.readString(), p.readString(), p.readString(), p.readString(), p.readString())

        override fun newArray(size: Int) = arrayOfNulls<RadioStation>(size)
    }
}

typealias RadioStationDataJson = RadioStation
typealias RadioStationJson = RadioStation

/** A podcast with its episodes, as the podcast call gives it. */
class Podcast(@JvmField val name: String, @JvmField val thumb: String, @JvmField val description: String, @JvmField val episodes: List<model.MediaItem>)

/** A podcast of the radio screen's list (the podcasts call: id, name, description, cover, number of episodes). */
class PodcastsDataJson(@JvmField val id: Int, @JvmField val name: String?, @JvmField val description: String?,
    @JvmField val thumb: String?, @JvmField val count: Int)

typealias Podcasts = PodcastsDataJson

/** Gson's reading of each kind, registered by RadioFragment for its lists. */
open class PlainTypeAdapter<T>(private val type: Class<T>) : JsonDeserializer<T> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): T = Gson().fromJson(json, type)
}

class RadioStationTypeAdapter : PlainTypeAdapter<RadioStation>(RadioStation::class.java)
class PodcastTypeAdapter : PlainTypeAdapter<PodcastsDataJson>(PodcastsDataJson::class.java)
class LastPodcastTypeAdapter : PlainTypeAdapter<model.MediaItem>(model.MediaItem::class.java)
