/*
 * Immutable record of ten non-null photo values; data class equality, hashCode and copy cover
 * every property.
 */
package kz.lorvenia.tengrinewskotlin.data.model.discuss

data class FirstPhoto(
    val alt: String,
    val animation: Int,
    val bk_update_dt: String,
    val date: String,
    val hot: Int,
    val id: Int,
    val parent_id: Int,
    val photo: String,
    val pos: Int,
    val user_id: Int
)
