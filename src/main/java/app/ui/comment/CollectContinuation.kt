package app.ui.comment

import v0.N0_2

// Hands each collected value to the host's adapter.
class CollectContinuation(@JvmField val host: CommentListHost) : suspend (N0_2) -> Unit {

    /**
     * Each value goes straight to the adapter as it arrives, and nothing is buffered here.
     */
    override suspend fun invoke(data: N0_2) {
        host.getDataAdapter().C(data)
    }
}
