/*
 * Carries a query's text and a site name as non-null strings.
 */
package kz.lorvenia.tengrinewskotlin.data.model.search

data class AiSearchRequest(
    val content: String,
    val site: String
)
