package kz.lorvenia.tengrinewskotlin.data.model

import p4.b_2

/**
 * The fields are nullable despite their defaults, so readers must handle both null and empty
 * values.
 */
data class SearchNewsResponse(
    val text: String? = "",
    val list: List<MainNewsModel>? = emptyList(),
    @b_2("page_count")
    val pageCount: Int? = 0,
    @b_2("current_page")
    val currentPage: Int? = 0
)
