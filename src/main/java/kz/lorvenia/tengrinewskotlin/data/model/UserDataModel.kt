/*
 * Carries a user profile read from snake_case JSON by Gson and passes it between Android
 * components as a Parcelable. writeToParcel and Creator.createFromParcel must handle the fields in
 * the same order, with the nested Statistics written after a 0/1 presence flag. equals and
 * hashCode cover all sixteen constructor fields, so a new field must be added to all four methods.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * avatar, name and statistics are var and feed equals and hashCode, so changing them while the
 * object is in a hash set or is a map key breaks lookups.
 */
data class UserDataModel(val id: Int,
                         var avatar: String? = "",
                         val birthday: String? = "",
                         @SerializedName("black_list")
                         val blackList: Int,
                         val city: String? = "",
                         val country: String? = "",
                         @SerializedName("created_at")
                         val createdAt: String? = "",
                         val email: String? = "",
                         @SerializedName("first_name")
                         val firstName: String? = "",
                         @SerializedName("last_name")
                         val lastName: String? = "",
                         var name: String? = "",
                         val nickname: String? = "",
                         @SerializedName("phone_confirmed")
                         val phoneConfirmed: Int,
                         var statistics: Statistics? = null,
                         val status: Int,
                         @SerializedName("updated_at")
                         val updatedAt: String? = ""):Parcelable{

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other has a null javaClass, so it returns false here before the cast.
        if (javaClass != other?.javaClass) return false
        other as UserDataModel
        if (id != other.id) return false
        if (avatar != other.avatar) return false
        if (birthday != other.birthday) return false
        if (blackList != other.blackList) return false
        if (city != other.city) return false
        if (country != other.country) return false
        if (createdAt != other.createdAt) return false
        if (email != other.email) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (name != other.name) return false
        if (nickname != other.nickname) return false
        if (phoneConfirmed != other.phoneConfirmed) return false
        // Two null statistics count as equal; otherwise Statistics.equals decides.
        if (statistics != other.statistics) return false
        if (status != other.status) return false
        if (updatedAt != other.updatedAt) return false
        return true
    }

    // Hash derived from the same fields that equals compares
    override fun hashCode(): Int {
        // List.hashCode folds each element in as 31 times the running hash plus the element's
        // hash, with null as 0, so objects equal under equals hash equally.
        return listOf(id, avatar, birthday, blackList, city, country, createdAt, email, firstName,
                lastName, name, nickname, phoneConfirmed, statistics, status, updatedAt).hashCode()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This order is a wire format: createFromParcel reads by position, so any change here must
        // be mirrored there.
        out.writeInt(id)
        out.writeString(avatar)
        out.writeString(birthday)
        out.writeInt(blackList)
        out.writeString(city)
        out.writeString(country)
        out.writeString(createdAt)
        out.writeString(email)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(name)
        out.writeString(nickname)
        out.writeInt(phoneConfirmed)
        // A leading flag tells whether statistics follow
        statistics?.let { stats ->
            out.writeInt(1)
            // Statistics writes its fields inline right after the flag, and Statistics.CREATOR
            // reads them back at the same offset.
            stats.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        // status and updatedAt follow the optional block, so their positions shift with it.
        out.writeInt(status)
        out.writeString(updatedAt)
    }

    class Creator : Parcelable.Creator<UserDataModel> {
        /**
         * Makes one read per constructor parameter, in writeToParcel's order. A 0 flag leaves
         * statistics null, and any other value lets Statistics.CREATOR consume the next fields.
         */
        override fun createFromParcel(parcel: Parcel): UserDataModel = UserDataModel(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else Statistics.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readString()
        )

        /**
         * Returns a null-filled array for Parcel array reads.
         */
        override fun newArray(size: Int): Array<UserDataModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserDataModel> = Creator()
    }
}
