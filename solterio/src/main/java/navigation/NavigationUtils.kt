package navigation

import android.os.Bundle
import androidx.navigation.NavController

/** utils.navigateSafely for the release's Java files. */
object NavigationUtils {
    @JvmStatic fun navigate(navController: NavController, actionId: Int, args: Bundle?) = utils.navigateSafely(navController, actionId, args)
}
