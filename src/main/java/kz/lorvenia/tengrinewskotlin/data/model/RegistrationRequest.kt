package kz.lorvenia.tengrinewskotlin.data.model

import androidx.annotation.Keep
import p4.b_2

/**
 * Kept whole by code shrinking; all three fields are mutable, nullable and default to empty
 * strings.
 */
@Keep
data class RegistrationRequest
    (
        var phone: String? = "",
        var name: String? = "",
        @b_2("remember_token")
        var rememberToken: String? = ""
    )
