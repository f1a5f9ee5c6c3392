/*
 * Turns the rows of a Room query into MainNewsModel objects for a Paging list:
 * LimitOffsetPagingSource runs the query with a limit and offset for each page and passes the
 * cursor to convertRows. Column indexes are looked up by name once per page, then every row is
 * read into the constructor, with the JSON columns decoded by the Gson instance from the DAO's
 * converters.
 */
package app.dao

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.getColumnIndexOrThrow
import com.google.gson.reflect.TypeToken
import converter.TypeConverters
import data.db.DaoProvider
import kz.lorvenia.tengrinewskotlin.data.model.Author
import kz.lorvenia.tengrinewskotlin.data.model.Link
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel

/**
 * Pages stored main_news rows for the given query (kind 0 bookmarks, 1 history; both read the
 * same columns). The author and links columns are JSON read with the DAO's converter.
 */
class MainNewsPagingSource(
    private val dao: DaoProvider,
    query: RoomSQLiteQuery,
    db: RoomDatabase,
    tables: Array<String>,
    private val kind: Int
) : LimitOffsetPagingSource<MainNewsModel>(query, db, *tables) {

    /**
     * Builds the models in cursor order, stepping with moveToNext from the cursor's start
     * position.
     */
    override fun convertRows(cursor: Cursor): List<MainNewsModel> {
        // The cast expects the DAO's converters to be this TypeConverters class and throws
        // ClassCastException otherwise.
        val gson = (dao.converters as TypeConverters).jsonConverter
        // A TypeToken keeps the generic element type, so Gson builds a List<Author> rather than a
        // list of maps.
        val authorType = object : TypeToken<List<Author>>() {}.type
        val linksType = object : TypeToken<List<Link>>() {}.type
        // Each lookup throws when the query lacks that column, so every name below must appear in
        // the selected columns.
        val id = getColumnIndexOrThrow(cursor, "id")
        val author = getColumnIndexOrThrow(cursor, "author")
        val commentsCount = getColumnIndexOrThrow(cursor, "comments_count")
        val dateString = getColumnIndexOrThrow(cursor, "date_string")
        val date = getColumnIndexOrThrow(cursor, "date")
        val photoIcon = getColumnIndexOrThrow(cursor, "photo_icon")
        val videoIcon = getColumnIndexOrThrow(cursor, "video_icon")
        val fixed = getColumnIndexOrThrow(cursor, "fixed")
        val link = getColumnIndexOrThrow(cursor, "link")
        val links = getColumnIndexOrThrow(cursor, "links")
        val photo = getColumnIndexOrThrow(cursor, "photo")
        val largePhotoUri = getColumnIndexOrThrow(cursor, "large_photo_uri")
        val project = getColumnIndexOrThrow(cursor, "project")
        val title = getColumnIndexOrThrow(cursor, "title")
        val viewCount = getColumnIndexOrThrow(cursor, "view_count")
        val viewMethod = getColumnIndexOrThrow(cursor, "view_method")
        val shortText = getColumnIndexOrThrow(cursor, "short_text")
        val type = getColumnIndexOrThrow(cursor, "type")
        val updatedAt = getColumnIndexOrThrow(cursor, "updatedAt")
        val isBookmark = getColumnIndexOrThrow(cursor, "isBookmark")
        val bookMarkedDate = getColumnIndexOrThrow(cursor, "bookMarkedDate")
        val isHistory = getColumnIndexOrThrow(cursor, "isHistory")
        val historyAddedDate = getColumnIndexOrThrow(cursor, "historyAddedDate")
        val isOnlyRussian = getColumnIndexOrThrow(cursor, "is_only_russian")
        // Sizing the list from cursor.count avoids regrowing it while rows are added.
        val rows = ArrayList<MainNewsModel>(cursor.count)
        while (cursor.moveToNext()) {
            // These readers turn a SQL NULL into null; fields read directly with getInt or getLong
            // get 0 for NULL instead.
            fun text(index: Int) = if (cursor.isNull(index)) null else cursor.getString(index)
            fun number(index: Int) = if (cursor.isNull(index)) null else cursor.getLong(index)
            // The arguments are positional and must follow MainNewsModel's constructor order. A
            // NULL author or links column becomes an empty list, and the integer flags map nonzero
            // to true: fixed 1 gives true, 0 gives false.
            rows.add(
                MainNewsModel(
                    cursor.getInt(id),
                    text(author)?.let { gson.fromJson<List<Author>>(it, authorType) } ?: emptyList(),
                    cursor.getInt(commentsCount),
                    text(dateString),
                    text(date),
                    text(photoIcon),
                    text(videoIcon),
                    cursor.getInt(fixed) != 0,
                    text(link),
                    text(links)?.let { gson.fromJson<List<Link>>(it, linksType) } ?: emptyList(),
                    text(photo),
                    text(largePhotoUri),
                    text(project),
                    text(title),
                    cursor.getInt(viewCount),
                    text(viewMethod),
                    text(shortText),
                    text(type),
                    cursor.getLong(updatedAt),
                    cursor.getInt(isBookmark) != 0,
                    number(bookMarkedDate),
                    cursor.getInt(isHistory) != 0,
                    number(historyAddedDate),
                    cursor.getInt(isOnlyRussian) != 0
                )
            )
        }
        // A cursor with no rows gives an empty list.
        return rows
    }
}
