/*
 * Rebuilds a SavedState from a Parcel by reading one int into value, and supplies arrays of null
 * slots.
 */
package parcel.state

import android.os.Parcel
import android.os.Parcelable

class StateCreator : Parcelable.Creator<SavedState> {
    override fun createFromParcel(parcel: Parcel): SavedState {
        val state = SavedState(0)
        state.value = parcel.readInt()
        return state
    }

    override fun newArray(size: Int): Array<SavedState?> {
        return arrayOfNulls(size)
    }
}
