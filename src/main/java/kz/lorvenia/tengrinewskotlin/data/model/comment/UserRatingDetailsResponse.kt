package kz.lorvenia.tengrinewskotlin.data.model.comment

import kz.lorvenia.tengrinewskotlin.data.model.Statistics
import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel
import p4.b_2

/**
 * commentList is nullable despite its empty default; handle null and empty alike.
 */
data class UserRatingDetailsResponse(
    val count_page: Int,
    @b_2("list")
    val commentList: List<Comment>? = emptyList(),
    val member: UserDataModel? = null,
    val page_list: List<Int>,
    @b_2("stat")
    val statistics: Statistics? = null
)
