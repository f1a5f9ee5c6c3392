package app.ui.comment

import android.view.View
import kz.lorvenia.tengrinewskotlin.data.enums.RateType
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment

// Rates the comment up (rateType 0) or down (otherwise) unless it already has that rating.
class RateClickListener(
    @JvmField val comment: Comment?,
    @JvmField val listener: ((Comment, Int, Int) -> Unit)?,
    @JvmField val holder: RateViewHolder,
    @JvmField val rateType: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // rateType 0 is set on the like button.
        if (rateType == 0) {
            // Nothing is sent when the comment is null or already has this rating, so a repeated
            // tap does not re-rate.
            if (comment?.rateType_2 != RateType.UP && comment != null) {
                listener?.invoke(comment, RateType.UP.type, holder.c())
            }
        } else {
            if (comment?.rateType_2 != RateType.DOWN && comment != null) {
                listener?.invoke(comment, RateType.DOWN.type, holder.c())
            }
        }
    }
}
