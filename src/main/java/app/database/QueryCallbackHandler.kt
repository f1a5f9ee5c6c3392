package app.database

import androidx.room.RoomDatabase

/**
 * Room query callback that prints each executed query with its bound arguments.
 */
class QueryCallbackHandler(private val kind: Int) : RoomDatabase.QueryCallback {
    override fun onQuery(sqlQuery: String, bindArgs: List<Any?>) {
        println("SQL Query: $sqlQuery SQL Args: $bindArgs")
    }
}
