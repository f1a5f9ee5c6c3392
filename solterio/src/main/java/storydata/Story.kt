/*
 * Holds the stories call's data as Parcelables, so that stories can pass through Bundles to the
 * story screen. Each Story writes its StoryItems as a typed list inside its own parcel.
 */
package storydata

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** One picture or video of a story, as the stories call gives it (`type` "image" or "video"). */
class StoryItem(
    @JvmField val id: Int = 0,
    @JvmField val type: String = "image",
    @JvmField @SerializedName("image") val imageUrl: String? = null,
    @JvmField @SerializedName("video") val videoUrl: String? = null,
    @JvmField val link: String? = null,
) : Parcelable {
    fun isVideo(): Boolean = type == "video"

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Fields go out in constructor order, and createFromParcel must read them back in exactly
        // this order or values shift into the wrong fields.
        dest.writeInt(id); dest.writeString(type); dest.writeString(imageUrl); dest.writeString(videoUrl); dest.writeString(link)
    }

    companion object CREATOR : Parcelable.Creator<StoryItem> {
        /**
         * A null type reads back as the empty string, so isVideo() returns false and the item
         * shows as an image.
         */
        override fun createFromParcel(p: Parcel) = StoryItem(p.readInt(), p.readString().orEmpty(), p.readString(), p.readString(), p.readString())
        override fun newArray(size: Int) = arrayOfNulls<StoryItem>(size)
    }
}

/** A story of the home screen's row (`story.NewsStory` there): its cover, its items, and whether all were seen. */
class Story(
    @JvmField val id: Int = 0,
    @JvmField val title: String = "",
    @JvmField val thumb: String? = null,
    @JvmField val items: List<StoryItem> = emptyList(),
    @JvmField var viewed: Boolean = false,
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // viewed is written as 1 or 0 and reads back true only for 1.
        dest.writeInt(id); dest.writeString(title); dest.writeString(thumb); dest.writeTypedList(items); dest.writeInt(if (viewed) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Story> {
        /**
         * A null title or items list reads back as empty, not null.
         */
        override fun createFromParcel(p: Parcel) =
            Story(p.readInt(), p.readString().orEmpty(), p.readString(), p.createTypedArrayList(StoryItem.CREATOR).orEmpty(), p.readInt() == 1)
        override fun newArray(size: Int) = arrayOfNulls<Story>(size)
    }
}
