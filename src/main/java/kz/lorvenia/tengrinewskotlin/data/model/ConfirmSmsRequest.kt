/*
 * Carries an SMS code and a token, whose JSON key is remember_token through SerializedName.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ConfirmSmsRequest(
    var code: String? = "",
    @SerializedName("remember_token")
    var rememberToken: String? = ""
)
