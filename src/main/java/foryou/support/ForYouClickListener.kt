/*
 * One click listener serves several For You views, with the constructor's kind choosing the
 * action: kind 0 switches the main view model to the profile page, and other kinds navigate
 * through the fragment's nav controller.
 */
package foryou.support

import android.view.View
import app.di.KoinHelper
import app.navigation.NavControllers
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.ui.foryou.ForYouFragment

class ForYouClickListener(
    private val fragment: ForYouFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> fragment.mainViewModel.selectPage(PageType.Profile)
            1 -> KoinHelper.navigate(NavControllers.findNavController(fragment), R.id.afterLoginFragment)
            2 -> KoinHelper.navigate(NavControllers.findNavController(fragment), R.id.searchFragment)
            else -> KoinHelper.navigate(NavControllers.findNavController(fragment), R.id.settingsFragment)
        }
    }
}
