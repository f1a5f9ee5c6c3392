/*
 * A comment record parsed by Gson, with replies nested as further Comment objects, that can be
 * written to and read from a Parcel. writeToParcel and the CREATOR companion must write and read
 * fields in the same order, with a 0/1 presence flag before each nullable list, Boolean, enum or
 * Int field. Helper methods build avatar drawables from name and turn the news fields into a
 * MainNewsModel.
 */
package kz.lorvenia.tengrinewskotlin.data.model.comment

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.google.gson.annotations.SerializedName
import java.util.Locale
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.CommentOpenType
import kz.lorvenia.tengrinewskotlin.data.enums.RateType
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import app.core.TextBadgeDrawable

@Keep
data class Comment(
    val id: String? = "",
    @SerializedName("event_id") val eventId: Int = 0,
    @SerializedName(value = "news_id", alternate = ["object_id"]) val newsId: Int = 0,
    @SerializedName("parent_id") val parentId: Int = 0,
    @SerializedName("user_id") val userId: Int = 0,
    val date: String? = "",
    @SerializedName("date_string") val date_string: String? = "",
    @SerializedName(value = "news_type", alternate = ["object_class"]) val newsType: String? = "News",
    @SerializedName("news_project") val newsProject: String? = "",
    var rating: Int = 0,
    val text: String? = "",
    val name: String? = "",
    val status: String? = "",
    val reply: Boolean = false,
    val replys: List<Comment>? = listOf(),
    @SerializedName("ip_country") val ipCountry: String? = "",
    val ava: String? = "",
    @SerializedName("news_title") val newsTitle: String? = "",
    var rateType: String? = "",//if we are already voted
    var isMarked : Boolean? = false,
    @SerializedName("own_comment_text") val ownComment_text: String? = "",
    var commentOpenType : CommentOpenType?= null,
    val backColor: Int? = letterImageColor(name ?: "")
) : Parcelable {
    /**
     * Returns the account-circle icon tinted with the color resource letterImageColor gives for
     * name, with a null name treated as empty.
     */
    fun getColorDrawable(mContext: Context): Drawable? {
        val drawable: Drawable? = ContextCompat.getDrawable(
            mContext,
            R.drawable.ic_baseline_account_circle_24
        )
        // A failure while resolving or applying the color is caught, leaving the icon untinted.
        try {
            val mBackColor: Int = ContextCompat.getColor(
                mContext,
                letterImageColor(name ?: "")
            )
            drawable?.setTint(mBackColor)
        } catch (ex: Exception) {
            ex.message
        }
        return drawable
    }

    /**
     * Returns null for a null or empty name. Otherwise it shows the name's first character
     * upper-cased on black, styled by mTextAppearance or by CommentAvatarLetter when that is null.
     * A name starting with 'd' shows "D".
     */
    fun getLetterDrawable(mContext: Context, mTextAppearance: Int? = null) : Drawable? {
        return if (name.isNullOrEmpty()) {
            null
        } else {
            // Locale.ROOT keeps the result independent of the device language, so 'i' never
            // becomes the dotted Turkish capital.
            val mText = name.first().toString().uppercase(Locale.ROOT)
            val mBackColor = ContextCompat.getColor(mContext, R.color.black)
            TextBadgeDrawable(
                mText,
                mBackColor,
                mContext,
                mTextAppearance ?: R.style.CommentAvatarLetter
            )
        }
    }

    fun toMainNewsModel(): MainNewsModel {
        return MainNewsModel(
            id = newsId,
            type = newsType,
            project = newsProject,
            title = newsTitle
        )
    }

    // newsType, newsProject, commentOpenType and backColor are left out of the hash
    override fun hashCode(): Int {
        // Each field is folded in with the usual multiply-by-31 scheme, and a null adds 0. replys
        // hashes recursively through nested replies. The generated equals still compares every
        // property, so equal comments always hash equally.
        var result = id?.hashCode() ?: 0
        result = 31 * result + eventId
        result = 31 * result + newsId
        result = 31 * result + parentId
        result = 31 * result + userId
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (date_string?.hashCode() ?: 0)
        result = 31 * result + rating
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + reply.hashCode()
        result = 31 * result + (replys?.hashCode() ?: 0)
        result = 31 * result + (ipCountry?.hashCode() ?: 0)
        result = 31 * result + (ava?.hashCode() ?: 0)
        result = 31 * result + (newsTitle?.hashCode() ?: 0)
        result = 31 * result + (rateType?.hashCode() ?: 0)
        result = 31 * result + (isMarked?.hashCode() ?: 0)
        result = 31 * result + (ownComment_text?.hashCode() ?: 0)
        return result
    }

    /**
     * The write order is the wire format. createFromParcel reads in exactly this order, so any
     * field change needs the same change there.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeInt(eventId)
        out.writeInt(newsId)
        out.writeInt(parentId)
        out.writeInt(userId)
        out.writeString(date)
        out.writeString(date_string)
        out.writeString(newsType)
        out.writeString(newsProject)
        out.writeInt(rating)
        out.writeString(text)
        out.writeString(name)
        out.writeString(status)
        out.writeInt(if (reply) 1 else 0)
        // Null writes only flag 0. Otherwise it writes flag 1, the size and each reply
        // recursively. Two replies give 1, 2, then the first reply's fields, then the second's.
        if (replys == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(replys.size)
            for (it in replys) {
                it.writeToParcel(out, flags)
            }
        }
        out.writeString(ipCountry)
        out.writeString(ava)
        out.writeString(newsTitle)
        out.writeString(rateType)
        // Null writes 0, true writes 1 then 1, and false writes 1 then 0.
        if (isMarked == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(if (isMarked!!) 1 else 0)
        }
        out.writeString(ownComment_text)
        // The enum is stored by constant name, and valueOf on read throws if the name is not a
        // CommentOpenType constant.
        if (commentOpenType == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeString(commentOpenType!!.name)
        }
        // Writing backColor keeps the stored value, or null, instead of the default recomputed
        // from name.
        if (backColor == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(backColor)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The match is case-sensitive. Only "up" and "down" give UP and DOWN; null, empty or other
     * text such as "Up" gives EMPTY.
     */
    fun getRateType(): RateType {
        return when (rateType) {
            "up" -> RateType.UP
            "down" -> RateType.DOWN
            else -> RateType.EMPTY
        }
    }

    /**
     * The companion's name makes Kotlin emit the static CREATOR field that Android looks up for
     * Parcelables.
     */
    companion object CREATOR : Parcelable.Creator<Comment> {
        override fun createFromParcel(parcel: Parcel): Comment {
            // Named arguments evaluate left to right, so each read takes the next value in
            // writeToParcel's order.
            return Comment(
                id = parcel.readString(),
                eventId = parcel.readInt(),
                newsId = parcel.readInt(),
                parentId = parcel.readInt(),
                userId = parcel.readInt(),
                date = parcel.readString(),
                date_string = parcel.readString(),
                newsType = parcel.readString(),
                newsProject = parcel.readString(),
                rating = parcel.readInt(),
                text = parcel.readString(),
                name = parcel.readString(),
                status = parcel.readString(),
                reply = parcel.readInt() != 0,
                replys = if (parcel.readInt() == 0) null
                else {
                    // Reads the size, then that many replies via recursive createFromParcel on the
                    // same parcel.
                    val size = parcel.readInt()
                    val list: MutableList<Comment> = ArrayList(size)
                    for (i in 0 until size)
                        list.add(Comment.createFromParcel(parcel))
                    list
                },
                ipCountry = parcel.readString(),
                ava = parcel.readString(),
                newsTitle = parcel.readString(),
                rateType = parcel.readString(),
                isMarked = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                ownComment_text = parcel.readString(),
                commentOpenType = if (parcel.readInt() == 0) null else CommentOpenType.valueOf(
                    parcel.readString()!!
                ),
                backColor = if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Comment?> {
            return arrayOfNulls(size)
        }
    }
}
