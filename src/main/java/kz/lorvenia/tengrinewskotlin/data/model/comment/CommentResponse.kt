/*
 * Holds a Gson-parsed comment page: a result flag, a count, the Comment list from "list" and the
 * request parameters from "data_request".
 */
package kz.lorvenia.tengrinewskotlin.data.model.comment

import com.google.gson.annotations.SerializedName

data class CommentResponse(
        var result:Boolean = true,
        var count: Int = 0,
        @SerializedName("list")
        var commentsList: List<Comment>,
        @SerializedName("data_request")
        val commentDataRequest: CommentsRequest

)
