/*
 * Models one reply to a comment, filled by Gson from snake_case keys and made Parcelable so it can
 * travel in an Intent or Bundle. writeToParcel flattens the fourteen fields in declaration order,
 * and Creator rebuilds a Reply by reading them back in that same order. The CREATOR field is how
 * the Android framework finds Creator.
 */
package kz.lorvenia.tengrinewskotlin.data.model.comment

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Reply(
        val ava: String,
        val date: String,
        @SerializedName("date_string")
        val dateString: String,
        val email: String,
        @SerializedName("event_id")
        val eventId: Int,
        val id: Int,
        @SerializedName("ip_country")
        val ipCountry: String,
        val name: String,
        @SerializedName("parante_name")
        val parentName: String,
        @SerializedName("parent_id")
        val parentId: Int,
        val rating: Int,
        val status: String,
        val text: String,
        @SerializedName("user_id")
        val userId: Int
):Parcelable{
        /**
         * Returns 0 because the parcel holds no file descriptors.
         */
        override fun describeContents(): Int = 0

        /**
         * An added field needs a write here and a read at the same position in createFromParcel.
         * Otherwise every later value is read into the wrong slot.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(ava);
                out.writeString(date)
                out.writeString(dateString)
                out.writeString(email)
                out.writeInt(eventId)
                out.writeInt(id)
                out.writeString(ipCountry)
                out.writeString(name)
                out.writeString(parentName)
                out.writeInt(parentId)
                out.writeInt(rating)
                out.writeString(status)
                out.writeString(text)
                out.writeInt(userId)
        }

        // Reads the fields in the same order writeToParcel writes them
        class Creator : Parcelable.Creator<Reply> {
                override fun createFromParcel(parcel: Parcel): Reply {
                        // Each readString result is asserted non-null. If a null was written for
                        // any String field, for example one Gson left unset, unparceling throws
                        // NullPointerException.
                        return Reply(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                                parcel.readInt(), parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                                parcel.readInt(), parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readInt())
                }

                /**
                 * Returns an array of nulls that the framework fills when it unparcels a list of
                 * replies.
                 */
                override fun newArray(size: Int): Array<Reply?> = arrayOfNulls(size)
        }

        companion object{
                @JvmField
                val CREATOR: Parcelable.Creator<Reply> = Creator()
        }

}
