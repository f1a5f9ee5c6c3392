/*
 * Pairs an avatar image URL with whether it is selected.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import androidx.annotation.Keep

@Keep
data class Avatar(
    val url: String,
    val isSelected: Boolean
)
