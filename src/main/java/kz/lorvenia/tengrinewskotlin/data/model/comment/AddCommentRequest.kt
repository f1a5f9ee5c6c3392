/*
 * Comment post body whose properties Gson serializes under snake_case keys, except text, which
 * keeps its name.
 */
package kz.lorvenia.tengrinewskotlin.data.model.comment

import com.google.gson.annotations.SerializedName

data class AddCommentRequest(
    @SerializedName("object_id") val objectId: Int,
    @SerializedName("parent_id") val parentId: Int,
    @SerializedName("user_id") val userId: String,
    val text: String
)
