package model

import com.google.gson.annotations.SerializedName

/**
 * A podcast episode or station as the lists and the player take it (`models.MediaItem`, `json.MediaItem` and
 * `json.PodcastLastItemDataJson` in the callers: one class). Episodes come from the podcast call
 * (`title`, `image`, `date`, `audio`); [title] is the list's title the player screen is given.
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
) {
    val image: String get() = thumb
    val audioUrl: String get() = src
}
