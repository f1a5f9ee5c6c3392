package menucontainer

import android.view.View
import app.navigation.NavControllers
import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel
import kz.lorvenia.tengrinewskotlin.ui.menu_container.MenuContainerFragment

/**
 * Coroutine body run for each user value.
 * When the user is null, the logout button is hidden and the fragment navigates back.
 */
class MenuLogoutCoroutine(
    val fragment: kz.lorvenia.tengrinewskotlin.ui.menu_container.MenuContainerFragment,
) {
    suspend operator fun invoke(loggedOut: UserDataModel?) {
        if (loggedOut == null) {
            val binding = fragment.binding
            // The button is hidden and also stops taking clicks.
            binding.btnSecond.visibility = View.GONE
            binding.btnSecond.isClickable = false
            // Runs only for a null user, after the button is hidden.
            NavControllers.find(fragment).popBackStack()
        }
    }
}
