/*
 * Carries Gson-parsed Comment records from the JSON "data" key, plus the page count and the list
 * of page numbers.
 */
package kz.lorvenia.tengrinewskotlin.data.model.comment

import com.google.gson.annotations.SerializedName

data class AnswerResponse(
    @SerializedName("count_page") val countPage: Int,
    @SerializedName("data") val addedComments: List<Comment>,
    @SerializedName("page_list") val pageList: List<Int>
)
