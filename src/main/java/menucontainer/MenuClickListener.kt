package menucontainer

import android.view.View
import helpers.KoinHelper
import fragmentnav.NavControllers
import kz.lorvenia.tengrinewskotlin.ui.menu_container.MenuContainerFragment
import navigation.WebViewModel

/** Click handlers of [MenuContainerFragment]; [kind] picks the action. */
class MenuClickListener(
    val fragment: kz.lorvenia.tengrinewskotlin.ui.menu_container.MenuContainerFragment,
    val kind: Int,
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        // Kind 0 pops the back stack, kind 1 navigates through the found controller, and any other
        // kind navigates with no arguments or options.
        when (kind) {
            0 -> {
                (fragment.backNavigator.value as WebViewModel).popBackStack()
            }
            1 -> {
                KoinHelper.navigate(NavControllers.find(fragment), 2131296325)
            }
            else -> {
                val nav = fragment.backNavigator.value as WebViewModel
                nav.navigate(2131296333, null, null)
            }
        }
    }
}
