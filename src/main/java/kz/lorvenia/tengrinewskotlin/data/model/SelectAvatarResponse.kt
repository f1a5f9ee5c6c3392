package kz.lorvenia.tengrinewskotlin.data.model

import p4.b_2

/**
 * result is non-null with no default, so it is always set when an instance is built.
 */
data class SelectAvatarResponse (
    @b_2("result")
    val result: Boolean
)
