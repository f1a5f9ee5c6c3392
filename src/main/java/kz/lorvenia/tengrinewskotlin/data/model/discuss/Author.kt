/*
 * Describes a content author by numeric id, link and display name.
 */
package kz.lorvenia.tengrinewskotlin.data.model.discuss

data class Author(
    val id: Int,
    val link: String,
    val name: String
)
