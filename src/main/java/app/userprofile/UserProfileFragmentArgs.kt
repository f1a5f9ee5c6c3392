/*
 * Navigation arguments carrying a required integer user id, read from a Bundle under "user_id".
 */
package app.userprofile

import android.os.Bundle
import androidx.navigation.NavArgs

data class UserProfileFragmentArgs(
    val userId: Int,
): NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): UserProfileFragmentArgs {
            bundle.classLoader = UserProfileFragmentArgs::class.java.classLoader
            // Needed because getInt returns 0 for a missing key, which would look like a real id
            // of 0.
            if (!bundle.containsKey("user_id")) {
                throw IllegalArgumentException(
                    "Required argument \"user_id\" is missing and does not have an android:defaultValue"
                )
            }

            return UserProfileFragmentArgs(bundle.getInt("user_id"))
        }
    }
}
