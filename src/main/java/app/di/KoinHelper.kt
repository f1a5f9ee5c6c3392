package app.di

import android.content.ComponentCallbacks
import android.os.Bundle
import androidx.navigation.NavController
import app.navigation.navigateSafe
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope

/** The Koin scope of an Android component, and the navigation calls made next to it. */
@OptIn(KoinInternalApi::class)
object KoinHelper {
    @JvmStatic
    fun koinScope(component: ComponentCallbacks): Scope = component.getKoinScope()

    @JvmStatic
    fun getScope(component: ComponentCallbacks): Scope = component.getKoinScope()

    @JvmStatic
    fun scope(component: ComponentCallbacks): Scope = component.getKoinScope()

    @JvmStatic
    fun scopeOf(component: ComponentCallbacks): Scope = component.getKoinScope()

    /** Plain navigation: an id the current destination cannot reach throws. */
    @JvmStatic
    @JvmOverloads
    fun navigate(navController: NavController, id: Int, args: Bundle? = null) = navController.navigate(id, args)

    @JvmStatic
    @JvmOverloads
    fun navigateTo(navController: NavController, id: Int, args: Bundle? = null) = navController.navigateSafe(id, args)

    @JvmStatic
    fun navigateWithArgs(navController: NavController, id: Int, args: Bundle?) = navController.navigateSafe(id, args)
}
