/*
 * One comment record as Gson reads it, with snake_case JSON keys mapped to camelCase properties.
 */
package kz.lorvenia.tengrinewskotlin.data.model.comment

import com.google.gson.annotations.SerializedName

/**
 * Every property is required and has no default, so building one in code needs all fourteen
 * values.
 */
data class AddedComment(
    val ava: String,
    @SerializedName("branch_id") val branchId: Int,
    val date: String,
    val id: Int,
    @SerializedName("ip_country") val ipCountry: String,
    val name: String,
    @SerializedName("news_id") val newsId: Int,
    @SerializedName("news_title") val newsTitle: String,
    @SerializedName("news_type") val newsType: String,
    @SerializedName("parent_id") val parentId: Int,
    val rating: Int,
    val status: String,
    val text: String,
    @SerializedName("user_id") val userId: Int
)
