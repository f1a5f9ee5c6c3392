package app.news.data

import I3.u0_2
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
        val dao = owner.databaseGateway.daoProvider
        // Both branches pass dao.database to the same call; only the operation object differs.
        if (userDataModel != null) {
            u0_2.i(
                dao.database,
                DaoArgumentCall(dao, 9, userDataModel)
            )
        } else {
            u0_2.i(
                dao.database,
                DaoCall(3, dao)
            )
        }
    }
}
