package kz.lorvenia.tengrinewskotlin.data.model

import androidx.annotation.Keep
import p4.b_2

/**
 * Every field defaults to an empty string rather than null.
 */
@Keep
data class NotificationListRequest(

    var limit: String? = "",

    var offset: String? = "",

    @b_2("remember_token")
    var rememberToken: String? = ""

)
