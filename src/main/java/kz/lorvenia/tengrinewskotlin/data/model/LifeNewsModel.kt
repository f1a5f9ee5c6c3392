/*
 * A news item that Gson fills from JSON, Room stores as one row of life_news_table, and Android
 * passes between components as a Parcelable. writeToParcel flattens every field into a Parcel in
 * one fixed order, and Creator.createFromParcel reads them back in that same order to rebuild the
 * object. Both lists are written as a count followed by their elements. The nested Author,
 * FirstPhoto and Link values are written and read through their own writeToParcel and CREATOR.
 * Adding, removing or reordering a field means changing the constructor, the writer and the reader
 * together.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Rows are keyed by id alone, so two items with the same id cannot exist as separate rows.
 */
@Entity(
    tableName = "life_news_table",
)
/**
 * Equality comes from the data class and covers every constructor field, updatedAt included. Two
 * copies of the same article made at different moments therefore compare unequal, since updatedAt
 * defaults to the current time.
 */
data class LifeNewsModel(
    @PrimaryKey
    @SerializedName("id")
    var id: Int = 0,

    var adults: Int = 0,

    var animation: Boolean = false,

    var author: List<Author> = emptyList(),

    var commentable_ex: Int = 0,

    var comments_count: Int = 0,

    var date: String? = "",

    var date_String: String? = "",

    var description: String? = "",

    var first_photo: FirstPhoto = FirstPhoto(),

    var fixed: Boolean = false,

    var html: String? = "",

    var large_photo_uri: String? = "",

    var link: String? = "",

    val links: List<Link> = emptyList(),

    var parent_rubric_id: Int = 0,

    var photo: String? = "",

    var photo_icon: String? = "",

    var photo_small: String? = "",

    var project: String? = "",

    var rubric_id: Int = 0,

    var short_text: String? = "",

    var small_photo_uri: String? = "",

    var text_streaming: Boolean = false,

    var text_streaming_end: Boolean = false,

    var tilda: Int = 0,

    var title: String? = "",

    var type: String? = "",

    var video_icon: String? = "",

    var view_count: Int = 0,

    var view_method: String? = "",

    @ColumnInfo
    var updatedAt: Long = System.currentTimeMillis()

) : Parcelable {
    /**
     * Returning 0 marks the parcel as holding no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of writes here is the wire format and must match createFromParcel step by step.
     * One extra or missing write shifts every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {


        out.writeInt(id)
        out.writeInt(adults)
        // Booleans travel as 1 or 0 ints, and the reader treats any nonzero value as true.
        out.writeInt(if (animation) 1 else 0)
        // The list length goes first so the reader knows how many records follow. For example, two
        // authors write 2, then two Author records, and the reader loops twice.
        out.writeInt(author.size)
        for (author in author) {
            author.writeToParcel(out, flags)
        }
        out.writeInt(commentable_ex)
        out.writeInt(comments_count)
        out.writeString(date)
        out.writeString(date_String)
        out.writeString(description)
        // first_photo is non-null, so exactly one FirstPhoto record is always written, and the
        // reader always consumes one.
        first_photo.writeToParcel(out, flags)
        out.writeInt(if (fixed) 1 else 0)
        out.writeString(html)
        out.writeString(large_photo_uri)
        out.writeString(link)
        out.writeInt(links.size)
        for (link in links) {
            link.writeToParcel(out, flags)
        }

        out.writeInt(parent_rubric_id)
        out.writeString(photo)
        out.writeString(photo_icon)
        out.writeString(photo_small)
        out.writeString(project)
        out.writeInt(rubric_id)
        out.writeString(short_text)
        out.writeString(small_photo_uri)
        out.writeInt(if (text_streaming) 1 else 0)
        out.writeInt(if (text_streaming_end) 1 else 0)
        out.writeInt(tilda)
        out.writeString(title)
        out.writeString(type)
        out.writeString(video_icon)
        out.writeInt(view_count)
        out.writeString(view_method)
        // updatedAt is carried explicitly so the receiver keeps the sender's timestamp rather than
        // getting a fresh default.
        out.writeLong(updatedAt)
    }

    // Reads the fields in the same order as writeToParcel writes them
    class Creator : Parcelable.Creator<LifeNewsModel> {
        override fun createFromParcel(parcel: Parcel): LifeNewsModel {


            val id: Int = parcel.readInt()
            val adults: Int = parcel.readInt()
            val animation: Boolean = parcel.readInt() != 0
            val authorCount = parcel.readInt()
            // The list is presized from the count just read. A count of 0 yields an empty list and
            // the loop is skipped.
            val author = ArrayList<Author>(authorCount)

            for (i in 0 until authorCount) {
                author.add(Author.CREATOR.createFromParcel(parcel))
            }

            val commentable_ex: Int = parcel.readInt()
            val comments_count: Int = parcel.readInt()
            val date: String? = parcel.readString()
            val date_String: String? = parcel.readString()
            val description: String? = parcel.readString()
            val first_photo: FirstPhoto = FirstPhoto.CREATOR.createFromParcel(parcel)
            val fixed: Boolean = parcel.readInt() != 0
            val html: String? = parcel.readString()
            val large_photo_uri: String? = parcel.readString()
            val link: String? = parcel.readString()
            val linksCount = parcel.readInt()
            val links = ArrayList<Link>(linksCount)
            for (i in 0 until linksCount) {
                links.add(Link.CREATOR.createFromParcel(parcel))
            }

            val parent_rubric_id: Int = parcel.readInt()
            val photo: String? = parcel.readString()
            val photo_icon: String? = parcel.readString()
            val photo_small: String? = parcel.readString()
            val project: String? = parcel.readString()
            val rubric_id: Int = parcel.readInt()
            val short_text: String? = parcel.readString()
            val small_photo_uri: String? = parcel.readString()
            val text_streaming: Boolean = parcel.readInt() != 0
            val text_streaming_end: Boolean = parcel.readInt() != 0
            val tilda: Int = parcel.readInt()
            val title: String? = parcel.readString()
            val type: String? = parcel.readString()
            val video_icon: String? = parcel.readString()
            val view_count: Int = parcel.readInt()
            val view_method: String? = parcel.readString()
            val updatedAt: Long = parcel.readLong()

            // Arguments are positional and must follow the constructor's parameter order. Swapping
            // two adjacent String values, such as photo and photo_icon, would still compile and
            // silently mix up the fields.
            val data = LifeNewsModel(
                id, adults, animation, author, commentable_ex, comments_count, date,
                date_String, description, first_photo, fixed, html, large_photo_uri, link,
                links, parent_rubric_id, photo, photo_icon, photo_small,
                project, rubric_id, short_text, small_photo_uri, text_streaming, text_streaming_end,
                tilda, title, type, video_icon, view_count, view_method, updatedAt
            )

            return data


        }

        /**
         * Returns a null-filled array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<LifeNewsModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks it up when
         * unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LifeNewsModel> = Creator()
    }

}
