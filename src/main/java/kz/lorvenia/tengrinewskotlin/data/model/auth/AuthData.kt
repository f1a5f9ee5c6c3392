package kz.lorvenia.tengrinewskotlin.data.model.auth

import androidx.annotation.Keep
import p4.b_2

/**
 * Every field is nullable, but each default is non-null, so omitted values are never null.
 */
@Keep
data class AuthData(
    @b_2("created_at")
    val createdAt: String? = "",
    val id: Int? = 0,
    val name: String? = "",
    @b_2("updated_at")
    val updatedAt: String? = ""
)
