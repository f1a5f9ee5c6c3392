/*
 * Holds the remember_token string read from JSON by Gson; it is mutable and nullable.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import com.google.gson.annotations.SerializedName

data class TokenModel(
        @SerializedName("remember_token")
        var rememberToken: String? = ""
)
