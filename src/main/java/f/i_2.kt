/*
 * A parcelable holder for an IntentSender, an Intent and two ints. writeToParcel and
 * createFromParcel must keep the same order (a, b, c, d), because a parcel is read back
 * positionally and any mismatch would misread the fields.
 */
package f

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

public class i_2(
    public val a: IntentSender?,
    public val b: Intent?,
    public val c: Int,
    public val d: Int
) : Parcelable {
    /**
     * Returning 0 declares that the parcel carries no special contents such as file descriptors.
     */
    public override fun describeContents(): Int {
        return 0
    }

    public override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(a, flags)
        dest.writeParcelable(b, flags)
        dest.writeInt(c)
        dest.writeInt(d)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<i_2> = object : Parcelable.Creator<i_2> {
            // Each parcelable is read with the class loader of its own type, so the IntentSender
            // and Intent classes can be resolved when unparcelling.
            override fun createFromParcel(source: Parcel): i_2 = i_2(
                source.readParcelable(IntentSender::class.java.classLoader),
                source.readParcelable(Intent::class.java.classLoader),
                source.readInt(),
                source.readInt()
            )

            override fun newArray(size: Int): Array<i_2?> = arrayOfNulls(size)
        }
    }
}
