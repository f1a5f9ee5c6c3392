/*
 * Immutable text value paired with a caret position and caret gravity.
 */
package app.state2

import app.util.AndroidUtils

data class CaretString(
    val string: String,
    val caretPosition: Int,
    val caretGravity: AndroidUtils
)
