/*
 * Holds one Gson-parsed page of tag news: the tag, its news items, and the page count and current
 * page from snake_case keys.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import com.google.gson.annotations.SerializedName

data class TagNewsResponse(val tag : Tag? = null,
                           val news: List<MainNewsModel>? = emptyList(),
                           @SerializedName("page_count")
                           val pageCount: Int? = 0,
                           @SerializedName("current_page")
                           val currentPage: Int? = 0)
