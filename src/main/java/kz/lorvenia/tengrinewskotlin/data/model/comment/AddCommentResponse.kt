/*
 * Comment-post reply: a required success flag, and a message that is empty unless supplied.
 */
package kz.lorvenia.tengrinewskotlin.data.model.comment

data class AddCommentResponse(
    val success: Boolean,
    val message: String = ""
)
