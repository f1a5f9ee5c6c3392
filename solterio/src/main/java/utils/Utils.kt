package utils

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.widget.ImageView
import androidx.navigation.NavController
import com.bumptech.glide.Glide

/** Whether the device has a connected network. */
@Suppress("DEPRECATION")
fun isNetworkAvailable(context: Context): Boolean =
    (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

/** Loads the picture at [url] into this view (Glide), with the drawable [placeholder] while it loads. */
fun ImageView.loadImage(url: String?, placeholder: Int? = null, context: Context) {
    val request = Glide.with(context).load(url)
    (if (placeholder != null) request.placeholder(placeholder) else request).into(this)
}

/** Navigates by [actionId] only when the current destination has that action (a second quick tap finds none). */
fun navigateSafely(navController: NavController, actionId: Int, args: Bundle?) {
    if (navController.currentDestination?.getAction(actionId) != null) navController.navigate(actionId, args)
}
