package kz.lorvenia.tengrinewskotlin.data.model.comment

import p4.b_2

/**
 * None of the five fields has a default, so all are required.
 */
data class RateCommentRequest(
        @b_2("object_id")
        val objectId: Int,
        @b_2("comment_id")
        val commentId: Int,
        val type: String,
        val rate: String,
        @b_2("app_user_id")
        val appUserId: String
)
