package kz.lorvenia.tengrinewskotlin.data.model

import p4.b_2

/**
 * rememberToken is mutable and defaults to an empty string, not null.
 */
data class TokenModel(
        @b_2("remember_token")
        var rememberToken: String? = ""
)
