package app.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/** Finds the NavController of the NavHostFragment that holds a fragment. */
object NavControllers {
    @JvmStatic
    fun find(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)

    @JvmStatic
    fun findNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)
}

fun Fragment.navController(): NavController = NavHostFragment.findNavController(this)

@JvmName("navControllerOf")
fun navController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)

/**
 * Navigates to a destination or action id. An id the current destination cannot reach (a second
 * tap after the screen already changed) is ignored instead of throwing.
 */
@JvmOverloads
fun NavController.navigateSafe(id: Int, args: Bundle? = null) {
    try {
        navigate(id, args)
    } catch (e: IllegalArgumentException) {
        e.message
    }
}

/** Same as navigateSafe. */
@JvmOverloads
fun NavController.navigateTo(id: Int, args: Bundle? = null) = navigateSafe(id, args)
