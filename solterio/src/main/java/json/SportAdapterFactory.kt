package json

import com.google.gson.Gson
import com.google.gson.JsonArray

/** The sections' items are the feeds' items. */
typealias SportMainDataJson = NewsMainDataJson

/** Reads a section's page (a JSON array of news items). */
class SportAdapterFactory(private val mode: Int = 0) {
    fun parse(response: String): List<NewsMainDataJson> =
        Gson().fromJson(response, JsonArray::class.java).map { MainNewsParser.parse(it.asJsonObject) }
}
