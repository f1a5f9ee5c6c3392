/*
 * Click handler for the profile screen, where the type fixed at construction picks the action.
 * Types 0 and 1 open an info screen with a localized title and description. Types 2 and 3 go to
 * profile editing. Type 4, type 5 and every other value report an analytics event, then navigate
 * to favourites, history or notifications.
 */
package profile.screen

import app.util.AndroidUtils.reportEvent
import android.view.View
import android.view.View.OnClickListener
import app.navigation.navigateTo
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.ProfileFragment
import app.navigation.NavControllers

class ProfileClickListener(
    private val fragment: ProfileFragment,
    private val type: Int
) : OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val title = fragment.getString(R.string.you_first_join)
                val description = fragment.getString(R.string.you_first_join_description)
                fragment.showInfoScreen(title, description)
            }
            1 -> {
                val title = fragment.getString(R.string.become_uptodate)
                val description = fragment.getString(R.string.become_uptodate_description)
                fragment.showInfoScreen(title, description)
            }
            2 -> {
                // Types 2 and 3 share one destination and report no event.
                NavControllers.findNavController(fragment).navigateTo(R.id.screenEditProfile)
            }
            3 -> {
                NavControllers.findNavController(fragment).navigateTo(R.id.screenEditProfile)
            }
            4 -> {
                reportEvent("menu_favourite_clicked")
                NavControllers.findNavController(fragment).navigateTo(R.id.uiFavourites)
            }
            5 -> {
                reportEvent("menu_history_clicked")
                NavControllers.findNavController(fragment).navigateTo(R.id.uiHistory)
            }
            else -> {
                // Any type outside 0 to 5 lands here, so an unexpected value opens notifications
                // instead of being ignored.
                reportEvent("menu_ntf_clicked")
                NavControllers.findNavController(fragment).navigateTo(R.id.uiNotifications)
            }
        }
    }
}
