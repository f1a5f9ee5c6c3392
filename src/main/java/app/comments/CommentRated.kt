/*
 * A rate event carrying a comment's new vote state and rating, for immediate display.
 */
package app.comments

import kz.lorvenia.tengrinewskotlin.data.enums.RateType

data class CommentRated(
    val rateType: RateType,
    val rating: Int,
    val position: Int,
    val index: Int?
) : RateEvent
