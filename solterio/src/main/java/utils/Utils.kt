package utils

import android.content.Context
import android.os.Bundle
import androidx.navigation.NavController

/** The detail screen's helpers under the name it calls them. */
object Utils {
    fun isOnline(context: Context): Boolean = isNetworkAvailable(context)
    fun navigateSafe(navController: NavController, actionId: Int, args: Bundle?) = navigateSafely(navController, actionId, args)
    fun logEvent(name: String) = utils.logEvent(name)
}
