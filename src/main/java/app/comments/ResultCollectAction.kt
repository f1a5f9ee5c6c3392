/*
 * Hands one PagingData to the fragment's comments adapter. submitData suspends while that data is
 * active, so run returns only when it is replaced.
 */
package app.comments

import kz.lorvenia.tengrinewskotlin.ui.common.comments.bottom_comments.CommentsFragment
import androidx.paging.PagingData
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment

class ResultCollectAction(
    private val fragment: CommentsFragment,
) {
    suspend fun run(result: PagingData<Comment>) {
        fragment.commentsAdapter.submitData(result)
    }
}
