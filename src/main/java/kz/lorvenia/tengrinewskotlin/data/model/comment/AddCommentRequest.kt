package kz.lorvenia.tengrinewskotlin.data.model.comment

import p4.b_2

/**
 * All four values are required; userId is a String here, unlike AddedComment's Int.
 */
data class AddCommentRequest(
    @b_2("object_id") val objectId: Int,
    @b_2("parent_id") val parentId: Int,
    @b_2("user_id") val userId: String,
    val text: String
)
