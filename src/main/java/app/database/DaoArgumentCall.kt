package app.database

import data.db.DaoProvider
import data.db.ModelInsertAdapter
import java.util.concurrent.Callable

/**
 * A news DAO insert of one entity, run by Room inside a transaction. Kind 9 stores the user
 * (user_data); any other kind stores a news row (main_news).
 */
class DaoArgumentCall(private val dao: DaoProvider, private val kind: Int, private val entity: Any?) : Callable<Unit> {
    override fun call() {
        val adapter = (if (kind == 9) dao.userDataAdapter else dao.mainNewsAdapter) as ModelInsertAdapter
        dao.database.beginTransaction()
        try {
            adapter.insert(entity)
            dao.database.setTransactionSuccessful()
        } finally {
            dao.database.endTransaction()
        }
    }
}
