/*
 * Click listener that marks a comment with how it should be opened and then hands it to a
 * callback. Types 0 to 3 are used by CommentAdapter's cards and set the open type here. Types 4 to
 * 7 are passed to CommentViewHolder.setOpenTypeAndNotify, and any other value, including
 * negatives, goes there as USER_PROFILE. The two constructors differ only in the holder type they
 * accept, and both ignore it.
 */
package app.ui.comment

import android.view.View
import app.enums.CommentViewHolder
import kz.lorvenia.tengrinewskotlin.data.enums.CommentOpenType
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment

class CommentOpenListener : View.OnClickListener {

    @JvmField
    val comment: Comment?

    @JvmField
    val listener: ((Comment) -> Unit)?

    // Selects the open type reported on click.
    @JvmField
    val openType: Int

    // The view holder is not kept.
    constructor(viewHolder: RateViewHolder, comment: Comment?, listener: ((Comment) -> Unit)?, openType: Int) {
        this.comment = comment
        this.listener = listener
        this.openType = openType
    }

    // The view holder is not kept.
    constructor(viewHolder: CommentViewHolder, comment: Comment?, listener: ((Comment) -> Unit)?, openType: Int) {
        this.comment = comment
        this.listener = listener
        this.openType = openType
    }

    override fun onClick(v: View) {
        when (openType) {
            0 -> {
                // A missing listener or comment makes the click do nothing. The type is written
                // onto the shared comment object and stays set after the callback returns.
                if (listener != null && comment != null) {
                    comment.commentOpenType = CommentOpenType.SELECTED_COMMENT_PARENT
                    listener.invoke(comment)
                }
            }
            1 -> {
                if (listener != null && comment != null) {
                    comment.commentOpenType = CommentOpenType.SELECTED_COMMENT
                    listener.invoke(comment)
                }
            }
            2 -> {
                if (listener != null && comment != null) {
                    comment.commentOpenType = CommentOpenType.ANSWER_COMMENT
                    listener.invoke(comment)
                }
            }
            3 -> {
                if (listener != null && comment != null) {
                    comment.commentOpenType = CommentOpenType.USER_PROFILE
                    listener.invoke(comment)
                }
            }
            // For these types, null checks are left to CommentViewHolder.setOpenTypeAndNotify.
            4 -> CommentViewHolder.setOpenTypeAndNotify(comment, CommentOpenType.SELECTED_NEWS, listener)
            5 -> CommentViewHolder.setOpenTypeAndNotify(comment, CommentOpenType.SELECTED_COMMENT, listener)
            6 -> CommentViewHolder.setOpenTypeAndNotify(comment, CommentOpenType.ANSWER_COMMENT, listener)
            7 -> CommentViewHolder.setOpenTypeAndNotify(comment, CommentOpenType.SELECTED_COMMENT_REPLIES, listener)
            else -> CommentViewHolder.setOpenTypeAndNotify(comment, CommentOpenType.USER_PROFILE, listener)
        }
    }
}
