package model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A podcast episode or station as the lists and the player take it (`models.MediaItem`, `json.MediaItem` and
 * `json.PodcastLastItemDataJson` in the callers: one class). Episodes come from the podcast call
 * (`title`, `image`, `date`, `audio`); [title] is the list's title the player screen is given. The radio screen
 * hands its last podcasts to MusicService in a Bundle, so it is Parcelable.
 */
class MediaItem(
    @JvmField val id: Int,
    @JvmField @SerializedName("title") val name: String,
    @JvmField @SerializedName("image") val thumb: String,
    @JvmField val description: String,
    @JvmField val duration: String,
    @JvmField @SerializedName("date") val publishDate: String,
    @JvmField val publishTime: String,
    @JvmField @SerializedName("audio") val src: String,
    @JvmField val link: String,
    @JvmField @SerializedName("list_title") val title: String,
    @JvmField val recId: Int,
    @JvmField val type: String,
) : Parcelable {
    /** The podcast the episode belongs to. */
    @JvmField @SerializedName("podcast_id") var podcastId: Int = 0

    val image: String get() = thumb
    val audioUrl: String get() = src

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        listOf(name, thumb, description, duration, publishDate, publishTime, src, link, title).forEach(dest::writeString)
        dest.writeInt(recId)
        dest.writeString(type)
        dest.writeInt(podcastId)
    }

    companion object CREATOR : Parcelable.Creator<MediaItem> {
        override fun createFromParcel(p: Parcel) = MediaItem(p.readInt(), p.readString().orEmpty(), p.readString().orEmpty(), p.readString().orEmpty(),
            p.readString().orEmpty(), p.readString().orEmpty(), p.readString().orEmpty(), p.readString().orEmpty(), p.readString().orEmpty(), p.readString().orEmpty(), p.readInt(),
            p.readString().orEmpty()).apply { podcastId = p.readInt() }

        override fun newArray(size: Int) = arrayOfNulls<MediaItem>(size)
    }
}
