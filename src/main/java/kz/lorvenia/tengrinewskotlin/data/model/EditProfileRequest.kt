package kz.lorvenia.tengrinewskotlin.data.model

import p4.b_2

/**
 * Both fields are required because neither has a default value.
 */
data class EditProfileRequest(
	@b_2("remember_token")
    var rememberToken: String,
	var name: String
)
