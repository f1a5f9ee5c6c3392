package app.comments2

import android.view.View
import kz.lorvenia.tengrinewskotlin.data.enums.CommentOpenType
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment

/**
 * Row clicks of [CommentAdapter]: kinds 0 and 2 (the reply buttons of a comment and of a reply)
 * answer the comment, kinds 1 and 3 open its author. The open type is set before the handler runs.
 */
class CommentClickListener(
    private val holder: CommentViewHolder,
    private val comment: Comment?,
    private val handler: ((Comment) -> Unit)?,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val comment = comment ?: return
        comment.commentOpenType = when (kind) {
            0, 2 -> CommentOpenType.ANSWER_COMMENT
            else -> CommentOpenType.USER_PROFILE
        }
        handler?.invoke(comment)
    }
}
