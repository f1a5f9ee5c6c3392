/*
 * Holds one news item as read from JSON by Gson, plus local bookmark and history state, and lets
 * it be passed between Android components as a Parcelable. The parcel constructor reads fields in
 * exactly the order writeToParcel writes them. Lists go out as a count followed by each element,
 * and nullable dates as a presence flag followed by the value. Three helpers derive display
 * details from the project and icon strings.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import com.google.gson.annotations.SerializedName

/**
 * Only four properties carry SerializedName. Under Gson's default naming the rest match JSON keys
 * by property name, so renaming snake_case fields like comments_count would stop them being
 * filled. updatedAt defaults to the moment the object is built.
 */
data class MainNewsModel(
    @SerializedName("id") var id: Int = 0,
    var author: List<Author> = emptyList(),
    var comments_count: Int = 0,
    @SerializedName("date_string") var dateStr: String? = "",
    var dateFull: String? = "",
    var photo_icon: String? = "",
    var video_icon: String? = "",
    var fixed: Boolean = false,
    var link: String? = "",
    val links: List<Link> = emptyList(),
    var photo: String? = "",
    var large_photo_uri: String? = "",
    var project: String? = "",
    var title: String? = "",
    var view_count: Int = 0,
    var view_method: String? = "",
    @SerializedName("short_text") var shortText: String? = "",
    var type: String? = "",
    var updatedAt: Long = System.currentTimeMillis(),
    var isBookmark: Boolean = false,
    var bookMarkedDate: Long? = 0L,
    var isHistory: Boolean = false,
    var historyAddedDate: Long? = 0L,
    @SerializedName("is_only_russian") var isOnlyRussian: Boolean = false
) : Parcelable {

    /**
     * video_icon is checked first, so an item with both flags set to "1" gets the video icon. When
     * neither is "1", the result is null and no drawable lookup happens.
     */
    fun iconDrawable(context: Context): Drawable?{
        return when{
            video_icon == "1" -> R.drawable.ic_video
            photo_icon == "1" -> R.drawable.ic_photo
            else -> null
        }?.let { ContextCompat.getDrawable(context, it) }
    }

    /**
     * True only for "news", "guide" and "travel". Any other value, including null, gives false.
     */
    fun isKzAvailable() : Boolean{
        return when(project){
            "news" -> true
            "guide" -> true
            "travel" -> true
            else -> false
        }
    }

    /**
     * Null or unknown projects fall back to News. Both "travel" and "life" give PageType.Travel,
     * while "mix" gives PageType.Life.
     */
    fun pageType() : PageType{
        return when(project){
            "news" -> PageType.News
            "travel" -> PageType.Travel
            "edu" -> PageType.Education
            "auto" -> PageType.Auto
            "sport" -> PageType.Sport
            "mix" -> PageType.Life
            "guide" -> PageType.Guide
            "life" -> PageType.Travel
            else -> PageType.News
        }
    }

    /**
     * Each read must match writeToParcel in position and type, or every later field is misread.
     * For example, two authors are read as the count 2 followed by two Author records.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        mutableListOf<Author>().apply { repeat(parcel.readInt()) { add(Author.CREATOR.createFromParcel(parcel)) } },
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        mutableListOf<Link>().apply { repeat(parcel.readInt()) { add(Link.CREATOR.createFromParcel(parcel)) } },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readInt() != 0
    ) {
    }

    /**
     * Field order here is the wire format the parcel constructor depends on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(author.size)
        author.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(comments_count)
        parcel.writeString(dateStr)
        parcel.writeString(dateFull)
        parcel.writeString(photo_icon)
        parcel.writeString(video_icon)
        // Booleans are stored as 1 or 0 and read back as "not equal to 0".
        parcel.writeInt(if (fixed) 1 else 0)
        parcel.writeString(link)
        parcel.writeInt(links.size)
        links.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(photo)
        parcel.writeString(large_photo_uri)
        parcel.writeString(project)
        parcel.writeString(title)
        parcel.writeInt(view_count)
        parcel.writeString(view_method)
        parcel.writeString(shortText)
        parcel.writeString(type)
        parcel.writeLong(updatedAt)
        parcel.writeInt(if (isBookmark) 1 else 0)
        // A null date writes only a 0 flag. A stored 0L writes 1 and then 0, so null and zero stay
        // distinct after a round trip.
        if (bookMarkedDate == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(bookMarkedDate!!)
        }
        parcel.writeInt(if (isHistory) 1 else 0)
        if (historyAddedDate == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(historyAddedDate!!)
        }
        parcel.writeInt(if (isOnlyRussian) 1 else 0)
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel delegates to the parcel constructor. newArray returns an array of nulls for
     * the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<MainNewsModel> {
        override fun createFromParcel(parcel: Parcel): MainNewsModel {
            return MainNewsModel(parcel)
        }

        override fun newArray(size: Int): Array<MainNewsModel?> {
            return arrayOfNulls(size)
        }
    }
}
