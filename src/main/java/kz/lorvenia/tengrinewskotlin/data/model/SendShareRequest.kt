/*
 * Share request whose non-null fields default to zero or empty strings.
 */
package kz.lorvenia.tengrinewskotlin.data.model

data class SendShareRequest(
    var objectId: Int = 0,
    var objectType: String = "",
    var projectName: String = "",
    var commentAuth: String = ""
)
