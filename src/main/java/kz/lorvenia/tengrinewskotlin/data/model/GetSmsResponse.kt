/*
 * SMS reply fields with non-null defaults; Gson maps cell_phone to cellPhone.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetSmsResponse(
    var result: String = "",
    var message: String = "",
	@SerializedName("cell_phone")
    var cellPhone: String = "",
    var time: Int = 0
)
