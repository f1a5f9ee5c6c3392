/*
 * Wraps a comment card's MultiLayoutBinding and updates its rating controls. CommentAdapter calls
 * showRating both on full binds and on rating-only payload binds.
 */
package app.ui.comment

import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import app.ui.binding.MultiLayoutBinding
import com.google.android.material.radiobutton.MaterialRadioButton
import kz.lorvenia.tengrinewskotlin.data.enums.RateType
import news.ui.BindingViewHolder

class RateViewHolder(
    private val binding: MultiLayoutBinding
) : BindingViewHolder(binding) {

    /**
     * Lets CommentAdapter read views from the private binding by slot.
     */
    val viewBinding: MultiLayoutBinding
        get() = binding

    // Checks the like or dislike button by the rate type's position, otherwise clears the
    // group, and shows the rating.
    fun showRating(rating: Int, rateType: RateType) {
        // Because this switches on the ordinal, reordering RateType's constants changes which
        // button each value checks.
        when (rateType.ordinal) {
            0 -> {
                (binding.eleventhView as MaterialRadioButton).setChecked(true)
            }
            1 -> {
                (binding.tenthView as AppCompatRadioButton).setChecked(true)
            }
            else -> {
                (binding.twelfthView as RadioGroup).clearCheck()
            }
        }
        (binding.sixthView as TextView).text = rating.toString()
    }
}
