package app.comments

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import app.core.NetworkResult
import kz.lorvenia.tengrinewskotlin.data.enums.RateType
import kz.lorvenia.tengrinewskotlin.data.enums.SortType
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import kz.lorvenia.tengrinewskotlin.ui.common.comments.bottom_comments.CommentsFragment

/**
 * Callbacks of [CommentsFragment]; kind picks the event: 0 the list's pages changed, 1 a reply
 * was chosen for a comment, 2 the input text changed, 3 the result of sending a comment, and any
 * other kind a [RateEvent].
 */
class CommentsEventHandler(
    private val fragment: CommentsFragment,
    private val kind: Int,
) : (Any?) -> Unit {

    // Not a function type of its own: a class that is both () -> Unit and (Any?) -> Unit fails Kotlin's cast to the
    // one-argument type (the input's text watcher makes it).
    fun invoke() {
        // Scrolls to the selected comment once it is among the loaded items.
        val adapter = fragment.commentsAdapter
        val index = adapter.snapshot().indexOfFirst { it?.id == adapter.selectedCommentId }
        if (index >= 0) fragment.binding.recyclerView.scrollToPosition(index)
    }

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> invoke()
            1 -> {
                // The reply is sent under this comment and starts with the author's name.
                val comment = value as Comment
                fragment.commentsState.lastToken = comment.id ?: ""
                fragment.commentInput?.setText("${comment.name}, ")
                fragment.commentInput?.setSelection(fragment.commentInput?.text?.length ?: 0)
                fragment.commentInput?.requestFocus()
                val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(fragment.commentInput, InputMethodManager.SHOW_IMPLICIT)
            }
            // A cleared input is no longer a reply.
            2 -> if ((value as String).isEmpty()) fragment.commentsState.lastToken = ""
            3 -> {
                val result = value as NetworkResult<*>? ?: return
                when (result.status) {
                    NetworkResult.Status.SUCCESS -> {
                        fragment.setLoading(false)
                        fragment.commentInput?.text?.clear()
                        fragment.commentsState.lastToken = ""
                        fragment.loadComments(SortType.NEW)
                    }
                    NetworkResult.Status.ERROR -> {
                        fragment.setLoading(false)
                        Toast.makeText(fragment.requireContext(), result.message, Toast.LENGTH_SHORT).show()
                    }
                    NetworkResult.Status.LOADING -> fragment.setLoading(true)
                }
            }
            else -> {
                val event = value as RateEvent? ?: return
                // A canceled rate goes back to no vote with the rating carried by the event.
                val adapter = fragment.commentsAdapter
                when (event) {
                    is CanceledRate -> if (event.index == null) adapter.updateRating(RateType.EMPTY, event.rating, event.position)
                        else adapter.updateReplyRating(RateType.EMPTY, event.rating, event.position, event.index)
                    is CommentRated -> if (event.index == null) adapter.updateRating(event.rateType, event.rating, event.position)
                        else adapter.updateReplyRating(event.rateType, event.rating, event.position, event.index)
                }
            }
        }
    }
}
