/*
 * Account data that Gson fills from JSON, mapping created_at and updated_at onto camelCase
 * properties.
 */
package kz.lorvenia.tengrinewskotlin.data.model.auth

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AuthData(
    @SerializedName("created_at")
    val createdAt: String? = "",
    val id: Int? = 0,
    val name: String? = "",
    @SerializedName("updated_at")
    val updatedAt: String? = ""
)
