package app.comments2

import android.view.View
import kz.lorvenia.tengrinewskotlin.data.enums.RateType
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment

/**
 * Votes on a reply: kind 1 up, any other kind down. The reply's index inside its parent goes with
 * the vote; voting the direction already chosen does nothing.
 */
class ReplyRateClickListener(
    private val reply: Comment?,
    private val listener: ((Comment, String, Int, Int?) -> Unit)?,
    private val holder: CommentViewHolder,
    private val index: Int,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val rateType = if (kind == 1) RateType.UP else RateType.DOWN
        if (reply != null && reply.getRateType() != rateType) {
            listener?.invoke(reply, rateType.type, holder.bindingAdapterPosition, index)
        }
    }
}
