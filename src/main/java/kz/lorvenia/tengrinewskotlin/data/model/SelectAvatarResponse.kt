/*
 * Reply to an avatar selection, holding only the boolean read from result.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import com.google.gson.annotations.SerializedName

data class SelectAvatarResponse (
    @SerializedName("result")
    val result: Boolean
)
