/*
 * Click listener whose kind picks the action: kind 0 or 1 opens the rewards tab with a title and
 * description read from string resources, and any other kind pops the back stack.
 */
package app.userprofile

import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.navigation.navigateTo
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.ui.common.user_profile.UserProfileFragment

class ClickHandler(
    private val fragment: UserProfileFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Both rewards branches use the same destination and the same "title" and
            // "description" bundle keys, and differ only in which string resources they read.
            0 -> fragment.findNavController().navigateTo(
                R.id.rewardsTabFragment,
                bundleOf(
                    "title" to fragment.getString(R.string.humo_membership_title),
                    "description" to fragment.getString(R.string.humo_membership_desc)
                )
            )
            1 -> fragment.findNavController().navigateTo(
                R.id.rewardsTabFragment,
                bundleOf(
                    "title" to fragment.getString(R.string.juldyz_club_title),
                    "description" to fragment.getString(R.string.juldyz_club_desc)
                )
            )
            else -> fragment.findNavController().popBackStack()
        }
    }
}
