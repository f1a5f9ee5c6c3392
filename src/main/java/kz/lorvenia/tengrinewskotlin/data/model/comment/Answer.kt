package kz.lorvenia.tengrinewskotlin.data.model.comment

import p4.b_2

/**
 * A reply to a comment, linked to its news item by newsId and to its author by userId.
 */
data class Answer(
    val ava: String,
    @b_2("branch_id") val branchId: Int,
    val date: String,
    val id: Int,
    @b_2("ip_country") val ipCountry: String,
    val name: String,
    @b_2("news_id") val newsId: Int,
    @b_2("news_title") val newsTitle: String,
    @b_2("news_type") val newsType: String,
    @b_2("own_comment_text") val ownComment_text: String,
    @b_2("branch_id") val parentId: Int,
    val rating: Int,
    val text: String,
    @b_2("user_id") val userId: Int
)
