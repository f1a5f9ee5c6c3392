/*
 * Holds one user's comment-rating entry: comment counts, ranks and ratings overall and per day,
 * week, month and year, plus the linked member and timestamps.
 */
package kz.lorvenia.tengrinewskotlin.data.model.rating

import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel

/**
 * Only id must be given; the other fields are nullable, with numbers and member defaulting to null
 * and strings to empty.
 */
data class UsersRating(
    val count_comment: Int? = null,
    val count_comment_day: Int? = null,
    val count_comment_month: Int? = null,
    val count_comment_week: Int? = null,
    val count_comment_year: Int? = null,
    val created_at: String? = "",
    val id: Int,
    val member: UserDataModel? = null,
    val project_name: String? = "",
    val rank: Int? = null,
    val rank_day: Int? = null,
    val rank_month: Int? = null,
    val rank_week: Int? = null,
    val rank_year: Int? = null,
    val rating: Int? = null,
    val rating_day: Int? = null,
    val rating_month: Int? = null,
    val rating_week: Int? = null,
    val rating_year: Int? = null,
    val updated_at: String? = "",
    val user_id: Int? = null
)
