/*
 * Immutable record of fourteen non-null values, several in plain and 2-suffixed pairs; data class
 * equality, hashCode and copy compare every property.
 */
package kz.lorvenia.tengrinewskotlin.data.model.discuss

data class Link(
    val date: String,
    val date2: String,
    val header: String,
    val header2: String,
    val id: Int,
    val object2_id: Int,
    val object_class: String,
    val object_id: Int,
    val sort: Int,
    val status: String,
    val status2: String,
    val type: String,
    val url: String,
    val url2: String
)
