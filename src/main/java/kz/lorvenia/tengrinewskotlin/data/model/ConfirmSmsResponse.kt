/*
 * Holds a result flag and a message, defaulting to false and empty; toString prints both.
 */
package kz.lorvenia.tengrinewskotlin.data.model

data class ConfirmSmsResponse(
        var result: Boolean = false,
        var message: String = ""
) {
        override fun toString(): String {
                return "ConfirmSmsResponse(result=$result, message=$message)"
        }
}
