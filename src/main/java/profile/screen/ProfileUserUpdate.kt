/*
 * Fills the profile header from a user model: the name, the account age, the rating, the avatar,
 * and a rank line with a star icon.
 */
package profile.screen

import androidx.core.content.ContextCompat
import app.core.loadAvatar
import app.core.monthsSince
import app.core.yearsSince
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.ProfileFragment
import app.navigation.NavControllers

class ProfileUserUpdate(private val fragment: ProfileFragment) {
    /**
     * A null user skips all binding and only pops the fragment's nav controller.
     */
    fun update(user: UserDataModel?) {
        if (user != null) {
            val years = yearsSince(user.createdAt)
            // A null month count becomes 0, which sends the status to the registered-at text.
            val months = monthsSince(user.createdAt) ?: 0
            val binding = fragment.binding
            binding.nameText.text = user.name
            val statusTextView = binding.detailsText
            // Account age falls back from whole years to months to the raw creation value. For
            // example, 2 years uses the years plural, 0 years and 5 months uses the months plural,
            // and under a month shows the registration string with createdAt.
            if (years >= 1) {
                statusTextView.text =
                    fragment.requireContext().resources.getQuantityString(R.plurals.years_ago, years, years)
            } else if (months != 0) {
                statusTextView.text = fragment.requireContext().resources.getQuantityString(
                    R.plurals.months_ago,
                    months,
                    months
                )
            } else {
                statusTextView.text = fragment.getString(R.string.registered_at, user.createdAt)
            }
            val stats = user.statistics
            // Missing statistics or a missing rating leave the rating text empty rather than
            // showing null.
            binding.headerTitle.text = stats?.rating?.toString() ?: ""
            val avatarImage = binding.avatar
            // Users without an avatar get the default image URL.
            val avatarUrl = user.avatar ?: "https://news.example//img/comment_avatars/default.png"
            loadAvatar(
                avatarImage,
                avatarUrl,
                user.name,
                2132017474
            )
            val rank = stats?.rank
            // Without a rank, the string is still formatted, with an empty rank value.
            binding.infoTitle.text =
                fragment.getString(R.string.your_rank, rank ?: "")
            // Ranks up to 3 get the filled star and ranks above 3 get the outline. With no rank,
            // the icon is left unchanged.
            if (rank != null) {
                val rankIcon = binding.infoIcon
                if (rank > 3) {
                    rankIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            fragment.requireContext(),
                            R.drawable.ic_star_outline
                        )
                    )
                } else {
                    rankIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            fragment.requireContext(),
                            R.drawable.ic_star
                        )
                    )
                }
            }
        } else {
            NavControllers.findNavController(fragment).popBackStack()
        }
    }
}
