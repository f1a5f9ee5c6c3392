package app.home

import a0.B_2
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import app.core.NetworkResult
import app.core.ResultStatus
import kz.lorvenia.tengrinewskotlin.data.enums.ErrorType
import kz.lorvenia.tengrinewskotlin.data.model.Statistics
import kz.lorvenia.tengrinewskotlin.data.model.TokenModel
import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel
import o4.m_2
import profileinstaller.r_2

/**
 * Both paths, the cached row when offline and the remote call when online, end by sending one
 * result to onboardingChannel.
 */
suspend fun HomeViewModel.loadUserData(token: String) {
    val model = TokenModel(token)
    val result = if (!userRepository.isNetworkAvailable) {
        // Offline: read the cached user from the local database
        val userDataDao = userRepository.localSource.userDataDao
        // Only the first row is used; an empty table yields the offline error below.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM user_data", 0)
        val database = userDataDao.database
        // This read blocks and fails if called inside a suspending Room transaction.
        database.assertNotSuspendingTransaction()
        val cursor = database.query(query, null)
        val userData: UserDataModel?
        try {
            // Each lookup throws if a column is missing, so a schema change fails before any row
            // is read.
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id")
            val avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar")
            val birthdayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "birthday")
            val blackListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "black_list")
            val cityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "city")
            val countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country")
            val createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at")
            val emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email")
            val firstNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "first_name")
            val lastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_name")
            val nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name")
            val nicknameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nickname")
            val phoneConfirmedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone_confirmed")
            val statisticsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "statistics")
            val statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status")
            val updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at")
            userData = if (cursor.moveToFirst()) {
                val id = cursor.getInt(idIndex)
                // Nullable text columns turn SQL NULL into Kotlin null; the int columns are read
                // without a null check.
                val avatar = if (cursor.isNull(avatarIndex)) null else cursor.getString(avatarIndex)
                val birthday = if (cursor.isNull(birthdayIndex)) null else cursor.getString(birthdayIndex)
                val blackList = cursor.getInt(blackListIndex)
                val city = if (cursor.isNull(cityIndex)) null else cursor.getString(cityIndex)
                val country = if (cursor.isNull(countryIndex)) null else cursor.getString(countryIndex)
                val createdAt = if (cursor.isNull(createdAtIndex)) null else cursor.getString(createdAtIndex)
                val email = if (cursor.isNull(emailIndex)) null else cursor.getString(emailIndex)
                val firstName = if (cursor.isNull(firstNameIndex)) null else cursor.getString(firstNameIndex)
                val lastName = if (cursor.isNull(lastNameIndex)) null else cursor.getString(lastNameIndex)
                val name = if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex)
                val nickname = if (cursor.isNull(nicknameIndex)) null else cursor.getString(nicknameIndex)
                val phoneConfirmed = cursor.getInt(phoneConfirmedIndex)
                val statisticsJson = if (cursor.isNull(statisticsIndex)) null else cursor.getString(statisticsIndex)
                // Statistics are stored as JSON
                val gson = m_2().apply { g = true }.a()
                // A NULL statistics column is passed to the parser as null.
                val parsed = gson.c(statisticsJson, Statistics::class.java)
                // Uses the class mapped for Statistics, or Statistics itself when none is mapped.
                val wrapperType = r_2.a[Statistics::class.java] as Class<*>?
                val statistics = (wrapperType ?: Statistics::class.java).cast(parsed) as Statistics?
                val status = cursor.getInt(statusIndex)
                val updatedAt = if (cursor.isNull(updatedAtIndex)) null else cursor.getString(updatedAtIndex)
                UserDataModel(
                    id, avatar, birthday, blackList, city, country, createdAt, email, firstName,
                    lastName, name, nickname, phoneConfirmed, statistics, status, updatedAt
                )
            } else {
                null
            }
        } finally {
            // Runs even if mapping throws, so the cursor is closed and the query goes back to
            // Room's pool.
            cursor.close()
            query.release()
        }
        // Offline with no cached row is reported as a network error, not an empty success.
        if (userData != null) NetworkResult(ResultStatus.SUCCESS, userData, null, null)
        else NetworkResult(ResultStatus.ERROR, null, "No internet connection", ErrorType.NetworkError)
    } else {
        val remoteSource = userRepository.remoteSource
        // Online, the local cache is not read; the token model is used only here.
        remoteSource.safeCall(B_2(remoteSource, model, null, 3))
    }
    onboardingChannel.h(result)
}
