package json

import android.content.Context
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/** An announcement line (urgent or mourning): its text and the address it opens. */
class AnnouncementItem(val title: String, val sharedLink: String)

/** The urgent announcement: one item while the API's `result` is true, none otherwise. */
class UrgentNews(val list: List<AnnouncementItem>?)

/** The mourning announcement, in the same shape. */
class TraurNews(val list: List<AnnouncementItem>?)

private fun items(json: JsonElement): List<AnnouncementItem> {
    val o: JsonObject = json.asJsonObject
    val on = o.get("result")?.let { it.isJsonPrimitive && (it.asString == "true" || it.asString == "1") } ?: false
    return if (on) listOf(AnnouncementItem(o.get("header")?.asString.orEmpty(), o.get("link")?.asString.orEmpty())) else emptyList()
}

/** Reads the urgent announcement (`{"result", "header", "link"}`). */
class NewsSource(context: Context) : JsonDeserializer<UrgentNews> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?) = UrgentNews(items(json))
}

/** Reads the mourning announcement. */
class TraurNewsParser : JsonDeserializer<TraurNews> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?) = TraurNews(items(json))
}
