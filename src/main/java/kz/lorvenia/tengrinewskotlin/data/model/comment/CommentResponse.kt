package kz.lorvenia.tengrinewskotlin.data.model.comment

import p4.b_2

/**
 * commentsList and commentDataRequest have no defaults, so both must be supplied.
 */
data class CommentResponse(
        var result:Boolean = true,
        var count: Int = 0,
        @b_2("list")
        var commentsList: List<Comment>,
        @b_2("data_request")
        val commentDataRequest: CommentsRequest

)
