/*
 * Registration reply pairing a nullable result flag with nested AuthData read from the auth_data
 * key.
 */
package kz.lorvenia.tengrinewskotlin.data.model.auth

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RegistrationResponse(
    @SerializedName("auth_data")
    val authData: AuthData? = null,
    val result: Boolean? = false
)
