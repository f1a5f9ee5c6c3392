package json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/** Reads one news item of the API (`id`, `title`, `type`, `project`, `link`, `photo`, `date_string`, …). */
open class MainNewsParser : JsonDeserializer<NewsMainDataJson> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): NewsMainDataJson =
        parse(json.asJsonObject)

    companion object {
        fun parse(o: JsonObject): NewsMainDataJson = NewsMainDataJson(
            id = o.int("id"),
            title = o.string("title"),
            type = o.string("type"),
            sharedLink = o.string("link"),
            topBarColor = o.string("project"),
            photo = o.string("photo"),
            date = o.string("date_string"),
            description = o.string("short_text"),
            views = o.int("view_count"),
            comments = o.int("comments_count"),
            author = o.getAsJsonArray("author")?.firstOrNull()?.asJsonObject?.string("name").orEmpty(),
        )

        internal fun JsonObject.string(key: String): String = get(key)?.takeUnless { it.isJsonNull }?.asString.orEmpty()
        internal fun JsonObject.int(key: String): Int = get(key)?.takeUnless { it.isJsonNull }?.asInt ?: 0
    }
}

/** The read list's reader (and the name the registration screen keeps one under). */
class JsonTypeAdapter(private val mode: Int = 0) : MainNewsParser()

/** The travel list's reader. */
class TravelNewsDeserializer(private val mode: Int = 0) : MainNewsParser()

/** The video list's reader. */
class VideoNewsDeserializer(private val mode: Int = 0) : MainNewsParser()
