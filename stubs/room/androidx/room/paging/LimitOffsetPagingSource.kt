// Stand-in for room-paging's androidx.room.paging.LimitOffsetPagingSource (room-paging is not served by Maven Central).
package androidx.room.paging

import android.database.Cursor
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Pages the rows of [sourceQuery] by position: each page is the query wrapped in LIMIT/OFFSET, and
 * the total comes from a COUNT over the same query, both read in one transaction. Keys are row
 * offsets. A change to any of [tables] invalidates the source, so the pager loads a new one.
 */
abstract class LimitOffsetPagingSource<Value : Any>(
    private val sourceQuery: RoomSQLiteQuery,
    private val db: RoomDatabase,
    vararg tables: String
) : PagingSource<Int, Value>() {

    private val observer = object : InvalidationTracker.Observer(arrayOf(*tables)) {
        override fun onInvalidated(tables: Set<String>) {
            invalidate()
        }
    }
    private val observing = AtomicBoolean(false)

    override val jumpingSupported: Boolean
        get() = true

    /** Turns the rows of one page into items; the cursor is closed by the caller. */
    protected abstract fun convertRows(cursor: Cursor): List<Value>

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Value> = withContext(Dispatchers.IO) {
        if (observing.compareAndSet(false, true)) {
            db.invalidationTracker.addObserver(observer)
            registerInvalidatedCallback { db.invalidationTracker.removeObserver(observer) }
        }
        db.runInTransaction(Callable {
            val total = count()
            val key = params.key ?: 0
            // Prepend reads the rows just before key; refresh and append read from key onwards.
            val offset: Int
            val limit: Int
            when (params) {
                is LoadParams.Prepend -> {
                    limit = minOf(key, params.loadSize)
                    offset = key - limit
                }
                is LoadParams.Append -> {
                    limit = params.loadSize
                    offset = key
                }
                is LoadParams.Refresh -> {
                    limit = params.loadSize
                    // A key past the end (rows were removed) restarts on the last full page.
                    offset = if (key >= total) maxOf(0, total - limit) else maxOf(0, key)
                }
            }
            val items = page(limit, offset)
            val end = offset + items.size
            val page: LoadResult<Int, Value> = LoadResult.Page(
                data = items,
                prevKey = if (offset > 0 && items.isNotEmpty()) offset else null,
                nextKey = if (end < total && items.isNotEmpty()) end else null,
                itemsBefore = offset,
                itemsAfter = maxOf(0, total - end)
            )
            page
        })
    }

    override fun getRefreshKey(state: PagingState<Int, Value>): Int? =
        state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }

    private fun count(): Int {
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ( ${sourceQuery.sql} )", sourceQuery.argCount)
        query.copyArgumentsFrom(sourceQuery)
        val cursor = db.query(query)
        try {
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    private fun page(limit: Int, offset: Int): List<Value> {
        val argCount = sourceQuery.argCount
        val query = RoomSQLiteQuery.acquire("SELECT * FROM ( ${sourceQuery.sql} ) LIMIT ? OFFSET ?", argCount + 2)
        query.copyArgumentsFrom(sourceQuery)
        query.bindLong(argCount + 1, limit.toLong())
        query.bindLong(argCount + 2, offset.toLong())
        val cursor = db.query(query)
        try {
            return convertRows(cursor)
        } finally {
            cursor.close()
            query.release()
        }
    }
}
