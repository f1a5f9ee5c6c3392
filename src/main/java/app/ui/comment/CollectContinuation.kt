package app.ui.comment

import androidx.paging.PagingData
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment

// Hands each collected value to the host's adapter.
class CollectContinuation(@JvmField val host: CommentListHost) : suspend (PagingData<Comment>) -> Unit {

    /**
     * Each value goes straight to the adapter as it arrives, and nothing is buffered here.
     */
    override suspend fun invoke(data: PagingData<Comment>) {
        host.getDataAdapter().submitData(data)
    }
}
