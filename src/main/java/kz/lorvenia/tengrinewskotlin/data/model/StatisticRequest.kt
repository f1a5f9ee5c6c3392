/*
 * Carries one statistics event as an immutable value, with page, screen size, location and user
 * fields.
 */
package kz.lorvenia.tengrinewskotlin.data.model

/**
 * All fields are optional: strings default to empty and numbers to null, so callers pass only what
 * applies.
 */
data class StatisticRequest(
    val event: String? = "",
    val event_id: Int? = null,
    val height: Int? = null,
    val host: String? = "",
    val latitude: String? = "",
    val longitude: String? = "",
    val message: String? = "",
    val openapp: String? = "",
    val os: String? = "",
    val page_language: String? = "",
    val page_title: String? = "",
    val page_type: String? = "",
    val page_url: String? = "",
    val user_id: String? = "",
    val width: Int? = null
)
