/*
 * Wraps one string identifier, which is its only value.
 */
package kz.lorvenia.tengrinewskotlin.data.model.comment

data class SeenAnswers(val id: String)
