package app.comments

import kz.lorvenia.tengrinewskotlin.ui.common.comments.bottom_comments.CommentsFragment
import v0.N0_2

class ResultCollectAction(
    private val fragment: CommentsFragment,
) {
    /**
     * Hands each paging result to the fragment's adapter.
     */
    suspend fun run(result: N0_2) {
        fragment.adapter.submitData(result)
    }
}
