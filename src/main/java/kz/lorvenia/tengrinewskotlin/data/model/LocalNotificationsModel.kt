/*
 * Builds notification records from an Android Bundle or a string map, parcels them, and converts
 * them into MainNewsModel. The two map-style constructors read different keys and defaults: link
 * comes from "link" or "url", and a missing title becomes "" or "Ralravia". Both leave savedDate
 * at 0 and isWatched at false. When parcelling, the nullable savedDate and isWatched are each
 * written as a presence int (0 for null, 1 for present) followed by the value only when present.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LocalNotificationsModel(
    @SerializedName("id")
    var id: Int = 0,
    var icon: String? = "",
    var link: String? = "",
    var title: String? = "",
    var body: String? = "",
    var badge: String? = "",
    var type: String? = "",
    var savedDate: Long? = 0,
    var isWatched: Boolean? = false
) : Parcelable {
    /**
     * Naming the companion CREATOR makes Kotlin store it in a static field of that name, which
     * Android's Parcelable lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<LocalNotificationsModel> {

        /**
         * For the last two fields, a presence flag is read first and the value only if the flag is
         * non-zero. For example, savedDate null and isWatched true were written as 0, 1, 1, so
         * they read back as null and true.
         */
        override fun createFromParcel(parcel: Parcel): LocalNotificationsModel {
            return LocalNotificationsModel(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                // Creates a Long object This can be null
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<LocalNotificationsModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A missing object_id gives 0 through Bundle.getInt. A missing link becomes "empty" and a
     * missing project_type becomes "News".
     */
    constructor(bundle: Bundle) : this(
        id = bundle.getInt("object_id"),
        icon = bundle.getString("icon") ?: "",
        link = bundle.getString("link") ?: "empty",
        title = bundle.getString("title") ?: "",
        body = bundle.getString("body") ?: "",
        badge = bundle.getString("badge") ?: "",
        type = bundle.getString("project_type") ?: "News"
    )

    /**
     * A non-numeric object_id makes toInt throw NumberFormatException, while a missing one gives
     * 0. A missing link becomes "empty", title "Ralravia" and type "News".
     */
    constructor(bundle: Map<String, String>) : this(
        id = bundle["object_id"]?.toInt() ?: 0,
        icon = bundle["icon"] ?: "",
        link = bundle["url"] ?: "empty",
        title = bundle["title"] ?: "Ralravia",
        body = bundle["body"] ?: "",
        badge = bundle["badge"] ?: "",
        type = bundle["project_type"] ?: "News"
    )

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(this.icon)
        out.writeString(this.link)
        out.writeString(this.title)
        out.writeString(this.body)
        out.writeString(this.badge)
        out.writeString(this.type)
        // The local copy lets Kotlin smart-cast the mutable property to a non-null Long for
        // writeLong.
        val savedDate = this.savedDate
        if (savedDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(savedDate)
        }

        val isWatched = this.isWatched
        if (isWatched == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The Boolean is stored as an int, 1 for true and 0 for false, and createFromParcel
            // reads any non-zero value as true.
            out.writeInt(if (isWatched) 1 else 0)
        }
    }

    /**
     * savedDate and isWatched are not carried over, and badge is passed as the photo.
     */
    fun toMainNewsModel(): MainNewsModel {
        return MainNewsModel(
            id = this.id,
            link = this.link,
            title = this.title,
            photo = this.badge,
            project = this.type
        )
    }
}
