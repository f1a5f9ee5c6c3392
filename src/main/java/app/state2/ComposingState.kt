/*
 * Groups a composing status and flag with optional leading and trailing characters.
 */
package app.state2

import app.state.ComposingStatus

class ComposingState(
    val state: ComposingStatus,
    val leadingChar: Char?,
    val composing: Boolean,
    val trailingChar: Char?
)
