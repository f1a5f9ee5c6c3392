/*
 * Click handler for SettingsFragment rows that navigates, through KoinHelper and the fragment's
 * nav controller, to a destination picked by kind.
 */
package app.di.viewmodel

import android.view.View
import app.navigation.NavControllers
import app.di.KoinHelper
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.SettingsFragment

class SettingsClickListener(
    private val fragment: SettingsFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Kinds 0 to 3 open the theme sheet and three web views; any other kind, including a
        // negative one, opens the name editor.
        val destination = when (kind) {
            0 -> R.id.editThemeBottomFragment
            1 -> R.id.webViewFragmentEdit
            2 -> R.id.webViewFragmentPrivacy
            3 -> R.id.webViewFragmentUserAgreement
            else -> R.id.editNameBottomFragment
        }
        KoinHelper.navigate(NavControllers.findNavController(fragment), destination)
    }
}
