/*
 * Loads the user profile for a token and produces a NetworkResult whose source depends on the
 * network flag in settings. Offline, a Room query over user_data is read through a raw cursor and
 * each column is mapped by hand into UserDataModel, with statistics decoded from JSON. Online, the
 * remote getUserData call goes through safeCall. CursorUtil only forwards column lookups to Room's
 * helper.
 */
package app.home

import androidx.room.RoomSQLiteQuery
import android.database.Cursor
import app.core.NetworkResult
import app.core.ResultStatus
import kz.lorvenia.tengrinewskotlin.data.enums.ErrorType
import kz.lorvenia.tengrinewskotlin.data.model.Statistics
import kz.lorvenia.tengrinewskotlin.data.model.TokenModel
import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel
import com.google.gson.GsonBuilder
import com.google.gson.internal.Primitives

/**
 * Both paths, the cached row when offline and the remote call when online, end by sending one
 * result to userDataChannel.
 */
suspend fun HomeViewModel.loadUserData(token: String) {
    // The token wrapper is sent only by the online branch; the offline read ignores it and returns
    // whatever row is cached.
    val model = TokenModel(token)
    val result = if (!settings.isNetworkAvailable) {
        // Offline: read the cached user from the local database
        // Only the first row is used; an empty table yields the offline error below.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM user_data", 0)
        val database = settings.database.database
        // Room guard run before this blocking query; it throws if called from a context inherited
        // from a suspending transaction.
        database.assertNotSuspendingTransaction()
        val cursor = database.query(query, null)
        val userData: UserDataModel?
        try {
            // Indexes are looked up once before reading; if the table lacks any of these columns
            // the lookup throws, and the finally block still closes the cursor.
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
                // id, black_list, phone_confirmed and status are read as plain ints without the
                // isNull check that the text columns get.
                val id = cursor.getInt(idIndex)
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
                val gson = GsonBuilder().serializeNulls().create()
                // A NULL statistics column gives a null JSON string, which Gson turns into null
                // statistics rather than throwing.
                val parsed = gson.fromJson(statisticsJson, Statistics::class.java)
                // wrap leaves a non-primitive class unchanged, so this is a checked cast of the
                // parsed object to Statistics.
                val statistics = Primitives.wrap(Statistics::class.java).cast(parsed)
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
            // Runs even when a lookup or mapping throws, so the cursor is not leaked and the
            // pooled query goes back to Room.
            cursor.close()
            query.release()
        }
        // For example, an empty user_data table while offline gives status ERROR, no data, the
        // message below and ErrorType.NetworkError.
        if (userData != null) NetworkResult(ResultStatus.SUCCESS, userData, null, null)
        else NetworkResult<UserDataModel>(ResultStatus.ERROR, null, "No internet connection", ErrorType.NetworkError)
    } else {
        val remoteSource = settings.api
        // Online, the result that safeCall builds from the API call is used as is, with no further
        // checks.
        remoteSource.safeCall { remoteSource.api.getUserData(model) }
    }
    userDataChannel.emit(result)
}

// Room's cursor helper; its Java facade class is not visible from Kotlin.
private object CursorUtil {
    fun getColumnIndexOrThrow(c: Cursor, name: String): Int = androidx.room.util.getColumnIndexOrThrow(c, name)
}
