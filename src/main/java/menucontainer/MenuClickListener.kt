/*
 * Runs one of three navigation actions on a click, chosen by kind: 0 pops the back stack of the
 * fragment's handler, and 1 navigates through the controller found for the fragment.
 */
package menucontainer

import android.view.View
import androidx.navigation.NavController
import app.di.KoinHelper
import app.navigation.NavControllers
import kz.lorvenia.tengrinewskotlin.ui.menu_container.MenuContainerFragment

/** Click handlers of [MenuContainerFragment]; [kind] picks the action. */
class MenuClickListener(
    val fragment: kz.lorvenia.tengrinewskotlin.ui.menu_container.MenuContainerFragment,
    val kind: Int,
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (kind) {
            0 -> {
                fragment.handler.popBackStack()
            }
            1 -> {
                KoinHelper.navigate(NavControllers.find(fragment), 2131296325)
            }
            else -> {
                // Any other kind, including negative values, navigates from handler with no
                // arguments and no options.
                val nav: NavController = fragment.handler
                nav.navigate(2131296333, null, null)
            }
        }
    }
}
