package json

import android.content.Context
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import json.MainNewsParser.Companion.int
import json.MainNewsParser.Companion.string
import java.lang.reflect.Type

/** A live broadcast of the video section: its title, announcement, picture and stream. */
class VideoLiveDataJson(val id: Int, val title: String, val announce: String, val image: String, val videoUrl: String)

typealias VideoLiveNews = VideoLiveDataJson

/** Reads a live broadcast (`id`, `title`, `announce`, `image`, `video`). */
class VideoLiveNewsDeserializer(private val context: Context) : JsonDeserializer<VideoLiveDataJson> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, ctx: JsonDeserializationContext?): VideoLiveDataJson {
        val o = json.asJsonObject
        return VideoLiveDataJson(o.int("id"), o.string("title"), o.string("announce"), o.string("image"), o.string("video"))
    }
}
