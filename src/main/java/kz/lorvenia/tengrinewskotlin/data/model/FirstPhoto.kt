/*
 * Photo record with ids, numeric flags and nullable strings, made Parcelable by hand, so
 * writeToParcel and Creator.createFromParcel must use one field order.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import android.os.Parcel
import android.os.Parcelable

data class FirstPhoto(
    var id: Int = 0,
    var alt: String? = "",
    var animation: Int = 0,
    var bk_update_dt: String? = "",
    var date: String? = "",
    var hot: Int = 0,
    var parent_id: Int = 0,
    var photo: String? = "",
    var user_id: Int = 0
) : Parcelable {

    /**
     * Writes the nine fields in constructor order, with ints and strings mixed, so any reordering
     * here must be copied in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(alt)
        out.writeInt(animation)
        out.writeString(bk_update_dt)
        out.writeString(date)
        out.writeInt(hot)
        out.writeInt(parent_id)
        out.writeString(photo)
        out.writeInt(user_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<FirstPhoto> {
        override fun createFromParcel(parcel: Parcel): FirstPhoto {
            // Reads values by position in the order they were written, matching the constructor
            // parameters; one mismatch would shift every later field.
            return FirstPhoto(
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<FirstPhoto?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FirstPhoto> = Creator()
    }
}
