package kz.lorvenia.tengrinewskotlin.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A member's comment statistics, stored as JSON in user_data and read from the rating responses.
 */
data class Statistics(
    val id: Int? = null,
    val count_comment: Int? = null,
    val created_at: String? = "",
    val project_name: String? = "",
    val rank: Int? = null,
    val rating: Int? = null,
    val updated_at: String? = "",
    val user_id: Int? = null
) : Parcelable {

    val countComment: Int?
        get() = count_comment

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeValue(id)
        out.writeValue(count_comment)
        out.writeString(created_at)
        out.writeString(project_name)
        out.writeValue(rank)
        out.writeValue(rating)
        out.writeString(updated_at)
        out.writeValue(user_id)
    }

    class Creator : Parcelable.Creator<Statistics> {
        override fun createFromParcel(parcel: Parcel): Statistics = Statistics(
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as Int?
        )

        override fun newArray(size: Int): Array<Statistics?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Statistics> = Creator()
    }
}
