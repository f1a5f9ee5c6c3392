/*
 * Paged news search result; page_count and current_page map to camelCase properties, and every
 * field is nullable with a default.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import com.google.gson.annotations.SerializedName

data class SearchNewsResponse(
    val text: String? = "",
    val list: List<MainNewsModel>? = emptyList(),
    @SerializedName("page_count")
    val pageCount: Int? = 0,
    @SerializedName("current_page")
    val currentPage: Int? = 0
)
