/*
 * Gathers other names for the shared helpers. Navigation, the network check and analytics events
 * each pass straight to one top-level function, so every name behaves the same.
 */
package utils

import android.content.Context
import android.os.Bundle
import androidx.navigation.NavController

/** The section screens' helpers under one name. */
object AppUtils {
    fun navigate(navController: NavController, actionId: Int, args: Bundle? = null) = navigateSafely(navController, actionId, args)
    fun isOnline(context: Context): Boolean = isNetworkAvailable(context)
    fun logEvent(name: String) = utils.logEvent(name)
}

/**
 * isOnline and hasInternetConnection are top-level twins of AppUtils.isOnline, and all three
 * return what isNetworkAvailable returns.
 */
fun isOnline(context: Context): Boolean = isNetworkAvailable(context)
fun hasInternetConnection(context: Context): Boolean = isNetworkAvailable(context)
