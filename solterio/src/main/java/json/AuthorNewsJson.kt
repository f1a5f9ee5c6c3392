package json

import com.google.gson.Gson
import com.google.gson.JsonObject
import json.MainNewsParser.Companion.string

/** Whose news a page lists: the author's name, or the tag. */
class AuthorInfo(val name: String)

/** A page of an author's or a tag's news. */
class AuthorNewsJson(val info: AuthorInfo, val list: List<NewsMainDataJson>, val pageCount: Int)

/** Reads the author and tag news pages (`{"author"|"tag": {…}, "news": [...], "page_count"}`). */
class NewsAdapterFactory(private val mode: Int = 0) {
    fun parse(response: String): Any {
        val o = Gson().fromJson(response, JsonObject::class.java)
        val name = o.getAsJsonObject("author")?.string("name") ?: o.getAsJsonObject("tag")?.string("tag").orEmpty()
        val news = o.getAsJsonArray("news")?.map { MainNewsParser.parse(it.asJsonObject) } ?: emptyList()
        return AuthorNewsJson(AuthorInfo(name), news, o.get("page_count")?.asInt ?: 1)
    }
}
