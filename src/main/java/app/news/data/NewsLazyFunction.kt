/*
 * Builds a Room-backed MainNewsPagingSource over main_news: function 0 pages history entries
 * newest first, and any other value pages bookmarks.
 */
package app.news.data

import androidx.room.RoomSQLiteQuery
import app.dao.MainNewsPagingSource

class NewsLazyFunction(
    private val repository: NewsRepository,
    private val function: Int
) : () -> Any {
    override fun invoke(): Any {
        val dao = repository.localDataSource.newsDao
        return when (function) {
            0 -> {
                // A new query is acquired on each call, so every paging source gets its own query.
                val query = RoomSQLiteQuery.acquire(
                    "SELECT * FROM main_news WHERE isHistory = 1 ORDER BY historyAddedDate DESC", 0)
                MainNewsPagingSource(dao, query, dao.db, arrayOf("main_news"), 1)
            }
            else -> {
                // Bookmarks with a null or empty title or photo are left out; the newest bookmark
                // comes first.
                val query = RoomSQLiteQuery.acquire(
                    "SELECT * FROM main_news WHERE isBookmark = 1 AND NOT (title IS NULL OR title = '') AND NOT (photo IS NULL OR photo = '') ORDER BY bookmarkedDate DESC",
                    0)
                MainNewsPagingSource(dao, query, dao.db, arrayOf("main_news"), 0)
            }
        }
    }
}
