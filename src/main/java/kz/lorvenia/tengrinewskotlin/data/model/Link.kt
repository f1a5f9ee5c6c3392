/*
 * Holds one link record's fields and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the fields one by one and CREATOR.createFromParcel reads them back
 * positionally, so both must keep exactly the same field order and types. The fields are mutable
 * and the strings nullable, and a null string survives the round trip.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import android.os.Parcel
import android.os.Parcelable

data class Link(
    var id:Int= 0,
    var date: String?="",
    var date2: String?="",
    var header: String?="",
    var header2 : String?="",
    var object2_id: Int =0,
    var object_class: String?="",
    var object_id: Int=0,
    var sort: Int=0,
    var status:String?="",
    var status2: String?="",
    var type: String?="",
    var url: String?="",
    var url2: String?=""
):Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Link> = object : Parcelable.Creator<Link> {
            // Arguments are read in constructor order, matching the writes: int, four strings,
            // three ints, then five strings.
            override fun createFromParcel(input: Parcel) = Link(
                input.readInt(),
                input.readString(),
                input.readString(),
                input.readString(),
                input.readString(),
                input.readInt(),
                input.readString(),
                input.readInt(),
                input.readInt(),
                input.readString(),
                input.readString(),
                input.readString(),
                input.readString(),
                input.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<Link>(size)

        }
    }

    override fun describeContents()= 0

    /**
     * Adding, removing or reordering a write here needs the same change in createFromParcel, or
     * every later field is read from the wrong slot.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(this.date)
        out.writeString(this.date2)
        out.writeString(this.header)
        out.writeString(this.header2)
        out.writeInt(this.object2_id)
        out.writeString(this.object_class)
        out.writeInt(this.object_id)
        out.writeInt(this.sort)
        out.writeString(this.status)
        out.writeString(this.status2)
        out.writeString(this.type)
        out.writeString(this.url)
        out.writeString(this.url2)
    }

}
