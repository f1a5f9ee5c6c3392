/*
 * Holds one comment record tied to a news item as Gson parses it, with @SerializedName binding
 * snake_case JSON keys to properties.
 */
package kz.lorvenia.tengrinewskotlin.data.model.comment

import com.google.gson.annotations.SerializedName

/**
 * Properties with no annotation, such as ava or rating, read the JSON key of the same name.
 */
data class Answer(
    val ava: String,
    @SerializedName("branch_id") val branchId: Int,
    val date: String,
    val id: Int,
    @SerializedName("ip_country") val ipCountry: String,
    val name: String,
    @SerializedName("news_id") val newsId: Int,
    @SerializedName("news_title") val newsTitle: String,
    @SerializedName("news_type") val newsType: String,
    @SerializedName("own_comment_text") val ownComment_text: String,
    @SerializedName("parent_id") val parentId: Int,
    val rating: Int,
    val text: String,
    @SerializedName("user_id") val userId: Int
)
