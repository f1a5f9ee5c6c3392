/*
 * Phone number and token for an SMS request; @Keep stops shrinking tools from removing or renaming
 * it.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetSmsRequest(
    var phone: String? = "",
	@SerializedName("remember_token")
    var rememberToken: String? = ""
)
