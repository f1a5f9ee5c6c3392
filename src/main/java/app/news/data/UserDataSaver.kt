package app.news.data

import androidx.room.CoroutinesRoom
import app.database.DaoArgumentCall
import app.database.DaoCall
import kotlinx.coroutines.CoroutineScope
import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel

class UserDataSaver(
    private val owner: UserDataViewModel,
    private val userDataModel: UserDataModel?
) : suspend (CoroutineScope) -> Unit {

    // Publishes the user, then stores it or clears the stored one when it is null
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Runs first, so the database call below waits until this suspending emit returns.
        owner.saveFlow.emit(userDataModel)
        val dao = owner.database.newsDao
        // Both branches run in a transaction on dao.database; only the operation object differs.
        if (userDataModel != null) {
            CoroutinesRoom.execute(
                dao.database,
                true,
                DaoArgumentCall(dao, 9, userDataModel)
            )
        } else {
            CoroutinesRoom.execute(
                dao.database,
                true,
                DaoCall(3, dao)
            )
        }
    }
}
