package app.database

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import data.db.ShimmerBinding
import data.db.DaoProvider
import data.db.ModelInsertAdapter
import db.AvatarViewHolder
import kz.lorvenia.tengrinewskotlin.data.database.main.AppDatabase
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.data.model.comment.CommentRate
import java.util.concurrent.Callable

/**
 * The app's access to its Room database: the three DAOs and the reads and writes the
 * repositories and paging sources share.
 */
class DatabaseGateway(val database: AppDatabase) {
    val newsDao: DaoProvider = database.newsDao
    val commentRateDao: ShimmerBinding = database.commentRateDao
    val notificationDao: AvatarViewHolder = database.notificationDao

    /**
     * Stores the news row, replacing one with the same id, and returns its row id.
     */
    suspend fun change(model: MainNewsModel): Long =
        CoroutinesRoom.execute(newsDao.database, true, Callable {
            (newsDao.mainNewsAdapter as ModelInsertAdapter).insertAndReturnId(model)
        })

    /**
     * Ids of every stored news row. Blocking; call it off the main thread.
     */
    fun getAllIds(): List<Int> {
        val query = RoomSQLiteQuery.acquire("SELECT id FROM main_news", 0)
        val cursor = query(newsDao.database, query, false, null)
        try {
            val ids = ArrayList<Int>(cursor.count)
            while (cursor.moveToNext()) ids.add(cursor.getInt(0))
            return ids
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Every vote the user has stored on comments. Blocking; call it off the main thread.
     */
    fun getCommentData(): List<CommentRate> = commentRateDao.all
}
