/*
 * Each invocation creates a new SearchNewsLoader from the remote source and the three stored
 * strings.
 */
package app.news.data

import app.feed.SearchNewsLoader

class TagNewsSourceProvider(private val repository: NewsRepository, private val start: String, private val end: String, private val isDown: String): () -> Any {
    override fun invoke(): Any {
        return SearchNewsLoader(repository.remoteSource, start, end, isDown)
    }
}
