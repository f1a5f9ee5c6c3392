/*
 * Carries an author's id, name, link, job and photo, and implements Parcelable by hand so an
 * Author can be passed inside an Android Parcel.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Every constructor property is parcelled, in declaration order; defaults allow an empty Author().
 */
@Keep
data class Author(
        val id: Int = 0,
        val name: String? = "",
        val link: String? = "",
        val job: String? = "",
        val photo: String? = ""
) : Parcelable {

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeString(link)
        out.writeString(job)
        out.writeString(photo)
    }

    companion object CREATOR : Parcelable.Creator<Author> {
        /**
         * Values are read in the same order writeToParcel writes them. Reordering either side
         * alone would shift the four strings into the wrong properties.
         */
        override fun createFromParcel(parcel: Parcel): Author =
            Author(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<Author?> = arrayOfNulls(size)
    }
}
