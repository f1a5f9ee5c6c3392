package app.discussion.ui

import I3.u0_2
import android.view.View
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.ui.discussion.DiscussionFragment

class DiscussionClickListener(val fragment: DiscussionFragment, val kind: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // Kind 0 opens the profile page and kind 1 goes to the rules. Any other kind opens the
        // filter.
        when (kind) {
            0 -> fragment.dataSource.openPage(PageType.Profile)
            1 -> {
                val navController = u0_2.j(fragment)
                val resId = R.id.action_first_to_rules
                d1.f_2.l(navController, resId)
            }

            else -> {
                val navController = u0_2.j(fragment)
                val resId = R.id.action_global_filter
                val arg1 = fragment.viewModel.selectedPeriod
                // The period travels under the key "selected_period", so the filter screen must
                // read that same key.
                val args = com.bumptech.glide.e_2.c(arrayOf(Pair("selected_period", arg1)))
                d1.f_2.m(navController, resId, args)
            }
        }
    }
}
