/*
 * Each invocation builds a fresh AuthorNewsPagingSource from the repository's remote source and
 * the stored integer.
 */
package app.news.data

import app.feed.AuthorNewsPagingSource

class MainNewsSourceProvider(private val repository: NewsRepository, private val propertyDegradationsBelowThis: Int) :
    () -> Any {
    override fun invoke(): Any =
        AuthorNewsPagingSource(repository.remoteSource, propertyDegradationsBelowThis)
}
