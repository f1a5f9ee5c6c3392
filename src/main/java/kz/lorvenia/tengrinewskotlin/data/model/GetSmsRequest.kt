package kz.lorvenia.tengrinewskotlin.data.model

import androidx.annotation.Keep
import p4.b_2

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class GetSmsRequest(
    var phone: String? = "",
	@b_2("remember_token")
    var rememberToken: String? = ""
)
