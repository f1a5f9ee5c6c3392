package kz.lorvenia.tengrinewskotlin.data.model

import p4.b_2

/**
 * Both fields are required and non-null with no defaults, unlike the other request models here.
 */
data class SelectAvatarRequest (
    @b_2("avatar")
    val avatarId: Int,
    @b_2("app_user_id")
    val userToken: String
)
