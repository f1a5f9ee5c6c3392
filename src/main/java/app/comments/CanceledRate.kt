/*
 * A rate event that restores a comment's rating after a failed vote.
 */
package app.comments

data class CanceledRate(val rating: Int, val position: Int, val index: Int?): RateEvent
