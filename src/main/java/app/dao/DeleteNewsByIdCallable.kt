/*
 * Deletes one news row by binding the id to the first parameter of the DAO's first prepared
 * statement and running it inside a database transaction.
 */
package app.dao

import data.db.DaoProvider
import data.db.NewsStatement
import java.util.concurrent.Callable

/**
 * Deletes the news row with the given id, run by Room inside a transaction.
 */
class DeleteNewsByIdCallable(private val dao: DaoProvider, private val id: Int) : Callable<Unit> {
    override fun call() {
        val statement = dao.firstStatement as NewsStatement
        val stmt = statement.acquire()
        stmt.bindLong(1, id.toLong())
        try {
            dao.database.beginTransaction()
            // The inner finally ends the transaction even when the delete throws; without
            // setTransactionSuccessful that end rolls the delete back.
            try {
                stmt.executeUpdateDelete()
                dao.database.setTransactionSuccessful()
            } finally {
                dao.database.endTransaction()
            }
        } finally {
            // The statement goes back to its holder whether the transaction committed or failed.
            statement.release(stmt)
        }
    }
}
