package kz.lorvenia.tengrinewskotlin.data.model

import androidx.annotation.Keep
import p4.b_2

/**
 * profileModel defaults to null independently of result, so check both.
 */
@Keep
data class ProfileResponse(
    @b_2("data") val profileModel: UserDataModel? = null,
    val result: Boolean
)
