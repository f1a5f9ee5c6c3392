package json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import java.io.Reader

/** The sections' items are the feeds' items. */
typealias SportMainDataJson = NewsMainDataJson

/** Reads a section's page (a JSON array of news items), whole or as Gson's adapter of one item. */
open class SportAdapterFactory(private val mode: Int = 0) : MainNewsParser() {
    fun parse(response: String): List<NewsMainDataJson> =
        Gson().fromJson(response, JsonArray::class.java).map { parse(it.asJsonObject) }

    /** The builder a screen registers this parser with, to read the page in [reader]. */
    fun createGsonBuilder(reader: Reader): GsonBuilder = GsonBuilder()
}

/** The mix section's reader. */
class MixAdapterFactory : SportAdapterFactory()
