/*
 * Holds one user's rating row: name, avatar, aura and comment counts as text, and an integer
 * rating.
 */
package kz.lorvenia.tengrinewskotlin.data.model

data class UserRatingModel(val name: String,
                           val auraCount: String,
                           val commentCount: String,
                           val avatar: String,
                           val rating: Int
)
