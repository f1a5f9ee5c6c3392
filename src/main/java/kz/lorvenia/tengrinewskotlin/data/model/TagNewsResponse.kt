package kz.lorvenia.tengrinewskotlin.data.model

import p4.b_2

/**
 * Every field has a default, so an empty instance reads null tag, empty news and page numbers 0.
 */
data class TagNewsResponse(val tag : Tag? = null,
                           val news: List<MainNewsModel>? = emptyList(),
                           @b_2("page_count")
                           val pageCount: Int? = 0,
                           @b_2("current_page")
                           val currentPage: Int? = 0)
