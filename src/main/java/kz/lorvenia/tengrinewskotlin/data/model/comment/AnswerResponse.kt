package kz.lorvenia.tengrinewskotlin.data.model.comment

import p4.b_2

/**
 * One page of comment results, returned together with the countPage and pageList paging fields.
 */
data class AnswerResponse(
    @b_2("count_page") val countPage: Int,
    @b_2("data") val addedComments: List<Comment>,
    @b_2("page_list") val pageList: List<Int>
)
