package json

import com.google.gson.JsonObject
import json.MainNewsParser.Companion.int
import json.MainNewsParser.Companion.string

/** A comment of a news item, with its replies, as the API's comment list gives it. */
class CommentsDataJson(
    val id: String,
    val authorName: String,
    val avatar: String,
    val text: String,
    val date: String,
    val rating: Int,
    val rateType: String,
    val parentId: Int,
    val replies: List<CommentsDataJson>,
) {
    companion object {
        fun from(o: JsonObject): CommentsDataJson = CommentsDataJson(
            o.string("id"), o.string("name"), o.string("ava"), o.string("text"), o.string("date_string"), o.int("rating"),
            o.string("rateType"), o.int("parent_id"), o.getAsJsonArray("replys")?.map { from(it.asJsonObject) } ?: emptyList(),
        )
    }
}
