package json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** A page of search results: the news found and the number of pages. */
class Search(val list: List<NewsMainDataJson>, val pageCount: Int)

/** Reads the search answer (`{"text", "list": [...], "page_count"}`). */
class SearchAdapterFactory(private val mode: Int = 0) : JsonDeserializer<Search> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Search {
        val o = json.asJsonObject
        return Search(o.getAsJsonArray("list")?.map { MainNewsParser.parse(it.asJsonObject) } ?: emptyList(), o.get("page_count")?.asInt ?: 1)
    }
}
