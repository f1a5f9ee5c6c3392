/*
 * Rebuilds a guide bottom sheet's title and description arguments from a navigation Bundle.
 * fromBundle requires both keys to be present, but either value may still be null.
 */
package profile.screen

import android.os.Bundle
import androidx.navigation.NavArgs

data class GuideBottomFragmentArgs(
    val title: String?,
    val description: String?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GuideBottomFragmentArgs {
            bundle.classLoader = GuideBottomFragmentArgs::class.java.classLoader
            // Only the key's presence is checked, so a key stored with a null string passes and
            // yields a null field.
            if (!bundle.containsKey("title")) {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val title = bundle.getString("title")
            
            if (!bundle.containsKey("description")) {
                throw IllegalArgumentException("Required argument \"description\" is missing and does not have an android:defaultValue")
            }
            val description = bundle.getString("description")
            
            return GuideBottomFragmentArgs(title, description)
        }
    }
}
