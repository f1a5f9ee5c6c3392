package kz.lorvenia.tengrinewskotlin.data.model.comment

import p4.b_2

/**
 * No field has a default, so every value must be present on construction.
 */
data class UserAddedCommentsResponse(
        @b_2("count_page")
        val countPage:Int,
        @b_2("new_answers")
        val newAnswersCount: Int,
        @b_2("data")
        val addedComments: List<Comment>,
        @b_2("page_list")
        val pageList: List<Int>
)
