/*
 * Rates a comment for the comments fragment using its page and comments state, then sends a
 * statistics event; nothing happens while comments are loading.
 */
package app.comments

import android.widget.Toast
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import kz.lorvenia.tengrinewskotlin.ui.common.comments.bottom_comments.CommentsFragment

class CommentSubmitFunction(private val fragment: CommentsFragment) : Function4<Comment, String, Int, Int?, Unit> {
    override fun invoke(comment: Comment, group: String, item: Int, pos: Int?) = with(fragment) {
        if (commentsState.isLoading) return@with
        // With no search query or a disabled page, the user only gets a short toast.
        if (pageState.searchQuery.isEmpty() || !pageState.isEnabled) {
            Toast.makeText(requireContext(), getString(2131951921), Toast.LENGTH_SHORT).show()
        } else {
            // A null mainNews gives id 0 and the type string "null".
            commentsState.rateComment(comment, group, item, pageState.searchQuery, pageState.mainNews?.id ?: 0, pageState.mainNews?.type.toString(), pos)
            // A missing or non-numeric comment id is reported as 0.
            commentsState.sendStatistic(pageState.mainNews, pageState.language, pageState.searchQuery, comment.id?.toIntOrNull() ?: 0, resources.displayMetrics)
        }
    }
}
