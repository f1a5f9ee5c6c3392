package app.database

import data.db.DaoProvider
import data.db.NewsStatement
import java.util.concurrent.Callable

/**
 * A news DAO write without arguments, run by Room inside a transaction. Kind 3 clears the stored
 * user (the only kind in use).
 */
class DaoCall(private val kind: Int, private val dao: DaoProvider) : Callable<Unit> {
    override fun call() {
        val statement = dao.secondStatement as NewsStatement
        val stmt = statement.acquire()
        try {
            dao.database.beginTransaction()
            try {
                stmt.executeUpdateDelete()
                dao.database.setTransactionSuccessful()
            } finally {
                dao.database.endTransaction()
            }
        } finally {
            statement.release(stmt)
        }
    }
}
