package repository

import android.content.Context
import api.ApiManager
import com.google.gson.Gson
import com.google.gson.JsonArray

/**
 * The sections' newest news: MainActivity's `newsRepository` (and `newsChecker`). Each call asks the section's
 * first page and hands its callback the newest id there (0 for an empty section); the callbacks keep it as the
 * section's last seen id.
 */
class NewsRepository(context: Context) {
    private val api = ApiManager(context)

    fun fetch(section: String, lastId: Int, callback: (Int) -> Unit) {
        val path = PATHS[section] ?: return
        api.get(path, { response ->
            val items = Gson().fromJson(response, JsonArray::class.java)
            callback(items.maxOfOrNull { it.asJsonObject.get("id").asInt } ?: 0)
        }, "limit" to 20, "page" to 1)
    }

    fun fetchLast(section: String, lastId: Int, callback: (Int) -> Unit) = fetch(section, lastId, callback)
    fun checkLastNews(section: String, lastId: Int, callback: (Int) -> Unit) = fetch(section, lastId, callback)

    companion object {
        private val PATHS = mapOf(
            "sport" to "api2/getSportOnDeman", "lifestyle" to "api2/getMixOnDeman", "auto" to "api2/getAutoOnDeman",
            "travel" to "api2/getTravelOnDemand", "edu" to "api2/getEduOnDeman", "guide" to "api2/getGuideOnDeman",
        )
    }
}
