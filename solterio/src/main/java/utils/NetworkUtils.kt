package utils

import android.content.Context

/** The network check under the name the auto screen uses. */
object NetworkUtils {
    fun isConnected(context: Context): Boolean = isNetworkAvailable(context)
}
