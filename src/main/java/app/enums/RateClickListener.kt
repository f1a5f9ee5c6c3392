/*
 * Turns a click on an up or down button into a rating request: kind 0 asks for UP, and any other
 * kind asks for DOWN.
 */
package app.enums

import kz.lorvenia.tengrinewskotlin.data.enums.RateType
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import android.view.View

class RateClickListener(private val comment: Comment?, private val listener: ((Comment, String, Int) -> Unit)?, private val holder: CommentViewHolder, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind) {
            // Tapping the rate the comment already has sends nothing. The position is read at
            // click time.
            0 -> if (comment?.rateType != RateType.UP.type) {
                comment?.let { listener?.invoke(it, RateType.UP.type, holder.bindingAdapterPosition) }
            }
            else -> if (comment?.rateType != RateType.DOWN.type) {
                comment?.let { listener?.invoke(it, RateType.DOWN.type, holder.bindingAdapterPosition) }
            }
        }
    }

}
