/*
 * Holds one comment row's binding and its adapter, and shows a comment's rating. A shared helper
 * records how a comment was opened before handing it to a callback.
 */
package app.enums

import app.ui.binding.CommentBinding
import kz.lorvenia.tengrinewskotlin.data.enums.CommentOpenType
import kz.lorvenia.tengrinewskotlin.data.enums.RateType
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import news.ui.BindingViewHolder

class CommentViewHolder(
    val adapter: CommentsAdapter,
    val binding: CommentBinding
) : BindingViewHolder(binding) {

    companion object
    {
        // Does nothing unless both the listener and the comment are non-null. The open type is
        // written into the comment before the callback receives it.
        fun setOpenTypeAndNotify(comment: Comment?, type: CommentOpenType, listener: ((Comment) -> Unit)?) {
            listener?.let { lis ->
                comment?.also { cmt ->
                    cmt.commentOpenType = type
                    lis.invoke(cmt)
                }
            }
        }
    }

    fun bindRating(r: Int, rateType: RateType) {
        when(rateType)
        {
            RateType.UP -> binding.upButton.isChecked = true
            RateType.DOWN -> binding.downButton.isChecked = true
            else -> binding.rateGroup.clearCheck()
        }
        binding.rating.text = r.toString()
    }
}
