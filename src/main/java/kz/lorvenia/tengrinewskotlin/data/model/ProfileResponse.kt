/*
 * Maps the data object to profileModel, null by default, beside a required result flag.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ProfileResponse(
    @SerializedName("data") val profileModel: UserDataModel? = null,
    val result: Boolean
)
