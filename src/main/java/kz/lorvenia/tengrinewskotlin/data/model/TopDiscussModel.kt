/*
 * Holds one discussed item's title, comment count and date, all as plain strings.
 */
package kz.lorvenia.tengrinewskotlin.data.model

data class TopDiscussModel(val title: String,
                           val commentCount: String,
                           val date: String)
