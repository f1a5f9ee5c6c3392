/*
 * Returns the ids given by source.sessionStore.getAllIds() when invoked with a coroutine scope;
 * the scope itself is ignored.
 */
package app.feed

import kotlinx.coroutines.CoroutineScope

internal class ContentFetchJob(
    private val source: CommentPagingSource
) : suspend (CoroutineScope) -> List<Int> {

    override suspend fun invoke(scope: CoroutineScope): List<Int> {
        return source.sessionStore.getAllIds()
    }

}
