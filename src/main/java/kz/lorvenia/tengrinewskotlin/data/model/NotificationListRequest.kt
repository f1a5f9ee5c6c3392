/*
 * Holds limit, offset and a token serialised as remember_token, all nullable strings defaulting to
 * empty.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NotificationListRequest(

    var limit: String? = "",

    var offset: String? = "",

    @SerializedName("remember_token")
    var rememberToken: String? = ""

)
