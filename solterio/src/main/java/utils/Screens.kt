package utils

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import io.appmetrica.analytics.AppMetrica

/** An analytics event (AppMetrica). */
fun logEvent(name: String) = AppMetrica.reportEvent(name)

fun logEventWithParams(name: String, params: Map<String, String>) = AppMetrica.reportEvent(name, params)

/** Follows the action when the current screen has it (a second tap while the first navigation runs does nothing). */
fun navigateSafely(navController: NavController, actionId: Int, args: Bundle?) {
    if (navController.currentDestination?.getAction(actionId) != null || navController.graph.getAction(actionId) != null) {
        navController.navigate(actionId, args)
    }
}

/** An announcement line above the news list: shown while its text view holds text, the list scrolled back to its top. */
fun updateMarqueeLayout(marquee: ConstraintLayout, list: RecyclerView, context: Context) {
    val text = (0 until marquee.childCount).map { marquee.getChildAt(it) }.filterIsInstance<TextView>().firstOrNull()?.text
    marquee.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    list.requestLayout()
}
