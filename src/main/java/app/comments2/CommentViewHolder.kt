/*
 * Holds one comment row's binding plus its adapter, which bindComment reads for the current user,
 * selection and expansion settings. setRating mirrors a rating into the buttons and count;
 * showReplies and toggleReplies switch the reply list's visibility.
 */
package app.comments2

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CommentItemBinding
import kz.lorvenia.tengrinewskotlin.data.enums.RateType

class CommentViewHolder(
    val adapter: CommentAdapter,
    val binding: CommentItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun setRating(
        rating: Int, 
        rateType: RateType
    ) {
        with(binding) {
            when (rateType) {
                RateType.UP -> rateUp.isChecked = true
                RateType.DOWN -> rateDown.isChecked = true
                else -> rateGroup.clearCheck()
            }
            ratingText.text = rating.toString()
        }
    }

    fun showReplies() {
        with(binding) {
            commentsRv.visibility = View.VISIBLE
            showOtherAnswers.visibility = View.GONE
            hideAnswers.visibility = View.VISIBLE
        }
    }

    fun toggleReplies() {
        with(binding) {
            // Each view flips on its own. From the collapsed state (list and hide gone, show
            // visible), one call expands and the next collapses.
            commentsRv.visibility = if (commentsRv.isVisible) View.GONE else View.VISIBLE
            showOtherAnswers.visibility = if (showOtherAnswers.isVisible) View.GONE else View.VISIBLE
            hideAnswers.visibility = if (hideAnswers.isVisible) View.GONE else View.VISIBLE
        }
    }
}
