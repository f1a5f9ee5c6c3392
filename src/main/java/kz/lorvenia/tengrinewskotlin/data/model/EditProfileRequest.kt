/*
 * Request body pairing a name with a token that Gson writes as remember_token.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import com.google.gson.annotations.SerializedName

data class EditProfileRequest(
	@SerializedName("remember_token")
    var rememberToken: String,
	var name: String
)
