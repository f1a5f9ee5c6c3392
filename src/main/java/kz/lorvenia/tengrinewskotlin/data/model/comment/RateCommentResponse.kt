/*
 * Wraps the rating string that a rate-comment call returns; it defaults to an empty string.
 */
package kz.lorvenia.tengrinewskotlin.data.model.comment

data class RateCommentResponse(
        val rating: String = ""
)
