/*
 * Request body choosing an avatar; the user token is sent as app_user_id.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import com.google.gson.annotations.SerializedName

data class SelectAvatarRequest (
    @SerializedName("avatar")
    val avatarId: Int,
    @SerializedName("app_user_id")
    val userToken: String
)
