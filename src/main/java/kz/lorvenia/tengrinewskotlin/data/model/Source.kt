/*
 * Id and name pair for a source, both defaulting to empty.
 */
package kz.lorvenia.tengrinewskotlin.data.model

data class Source(
    var id: String = "",
    var name: String = ""
)
