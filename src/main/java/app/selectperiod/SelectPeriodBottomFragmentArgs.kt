/*
 * Turns a navigation Bundle into a typed holder for the selected_period argument. fromBundle reads
 * the key if it is present, checks the value's type and rejects null, and falls back to
 * IntervalType.WEEK when the key is absent.
 */
package app.selectperiod

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import androidx.navigation.NavArgs

data class SelectPeriodBottomFragmentArgs(
    val selectedPeriod: IntervalType
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectPeriodBottomFragmentArgs {
            // This is set first so that unparceling the stored value can resolve the app's own
            // classes.
            bundle.classLoader = SelectPeriodBottomFragmentArgs::class.java.classLoader
            val __selectedPeriod =
                if (bundle.containsKey("selected_period")) {
                    // This guard runs only when the key exists, so a missing key never reaches it
                    // and simply gets the default.
                    if (!Parcelable::class.java.isAssignableFrom(IntervalType::class.java) &&
                        !Serializable::class.java.isAssignableFrom(IntervalType::class.java)
                    ) {
                        throw UnsupportedOperationException(IntervalType::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.")
                    }
                    // A key that is present but holds null throws instead of using the default,
                    // and a value of another type fails the cast.
                    bundle.get("selected_period") as IntervalType?
                        ?: throw IllegalArgumentException("Argument \"selected_period\" is marked as non-null but was passed a null value.")
                } else IntervalType.WEEK
            return SelectPeriodBottomFragmentArgs(__selectedPeriod)
        }
    }
}
