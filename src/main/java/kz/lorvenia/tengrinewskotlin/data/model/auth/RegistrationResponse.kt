package kz.lorvenia.tengrinewskotlin.data.model.auth

import androidx.annotation.Keep
import p4.b_2

/**
 * authData stays null unless supplied; result defaults to false rather than null.
 */
@Keep
data class RegistrationResponse(
    @b_2("auth_data")
    val authData: AuthData? = null,
    val result: Boolean? = false
)
