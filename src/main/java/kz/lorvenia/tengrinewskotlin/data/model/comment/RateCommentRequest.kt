/*
 * Request body for rating a comment: Gson writes objectId, commentId and appUserId under
 * snake_case keys, while type and rate keep their own names.
 */
package kz.lorvenia.tengrinewskotlin.data.model.comment

import com.google.gson.annotations.SerializedName

data class RateCommentRequest(
        @SerializedName("object_id")
        val objectId: Int,
        @SerializedName("comment_id")
        val commentId: Int,
        val type: String,
        val rate: String,
        @SerializedName("app_user_id")
        val appUserId: String
)
