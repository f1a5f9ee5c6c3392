/*
 * One click listener class serves three controls on the discussion screen, and kind chooses the
 * action. Kind 0 switches the fragment's data source to the profile page, 1 navigates along the
 * rules action, and every other value opens the global filter.
 */
package app.discussion.ui

import android.view.View
import androidx.core.os.bundleOf
import app.di.KoinHelper
import app.navigation.NavControllers
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.ui.discussion.DiscussionFragment

class DiscussionClickListener(val fragment: DiscussionFragment, val kind: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> fragment.dataSource.selectPage(PageType.Profile)
            1 -> {
                val navController = NavControllers.findNavController(fragment)
                val resId = R.id.action_first_to_rules
                KoinHelper.navigate(navController, resId)
            }

            else -> {
                val navController = NavControllers.findNavController(fragment)
                val resId = R.id.action_global_filter
                // The view model's current period goes into the bundle under "selected_period".
                // Kind 2 and any value other than 0 or 1 end up in this branch.
                val args = bundleOf(Pair("selected_period", fragment.viewModel.selectedPeriod))
                KoinHelper.navigate(navController, resId, args)
            }
        }
    }
}
