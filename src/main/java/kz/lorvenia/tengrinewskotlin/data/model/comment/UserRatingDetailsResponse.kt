/*
 * Holds one page of a member's comments together with that member's profile and statistics, and
 * the counts needed to page further; the JSON keys "list" and "stat" are mapped to clearer
 * property names.
 */
package kz.lorvenia.tengrinewskotlin.data.model.comment

import kz.lorvenia.tengrinewskotlin.data.model.Statistics
import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel
import com.google.gson.annotations.SerializedName

data class UserRatingDetailsResponse(
    val count_page: Int,
    @SerializedName("list")
    val commentList: List<Comment>? = emptyList(),
    val member: UserDataModel? = null,
    val page_list: List<Int>,
    @SerializedName("stat")
    val statistics: Statistics? = null
)
