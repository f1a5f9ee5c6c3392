/*
 * Carries one comment's id, vote string and news id together.
 */
package kz.lorvenia.tengrinewskotlin.data.model.comment

data class CommentRate constructor(
    val commentId: Int,
    val rateType: String? = "",
    val newsId: Int
)
