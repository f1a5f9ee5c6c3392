/*
 * Request body for registration; only rememberToken gets a renamed JSON key, remember_token, and
 * every field is nullable.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RegistrationRequest
    (
        var phone: String? = "",
        var name: String? = "",
        @SerializedName("remember_token")
        var rememberToken: String? = ""
    )
