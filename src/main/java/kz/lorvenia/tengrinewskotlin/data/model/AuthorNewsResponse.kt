/*
 * Holds one page of an author's news with the author and the page numbers; SerializedName maps the
 * snake_case JSON keys page_count and current_page.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AuthorNewsResponse(
    val author: Author = Author(),
    val news: List<MainNewsModel>? = emptyList(),
    @SerializedName("page_count")
    val pageCount: Int? = 0,
    @SerializedName("current_page")
    val currentPage: Int? = 0
)
