/*
 * Holds a Gson-parsed page of added comments: the page count, a new-answer count, the Comment list
 * under "data" and the page numbers under "page_list".
 */
package kz.lorvenia.tengrinewskotlin.data.model.comment

import com.google.gson.annotations.SerializedName

data class UserAddedCommentsResponse(
        @SerializedName("count_page")
        val countPage:Int,
        @SerializedName("new_answers")
        val newAnswersCount: Int,
        @SerializedName("data")
        val addedComments: List<Comment>,
        @SerializedName("page_list")
        val pageList: List<Int>
)
