package kz.lorvenia.tengrinewskotlin.data.model

import androidx.annotation.Keep
import p4.b_2

/**
 * Every field has a non-null default, and time defaults to zero.
 */
@Keep
data class GetSmsResponse(
    var result: String = "",
    var message: String = "",
	@b_2("cell_phone")
    var cellPhone: String = "",
    var time: Int = 0
)
