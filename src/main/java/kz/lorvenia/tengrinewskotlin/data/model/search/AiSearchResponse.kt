/*
 * A search reply with text and news links, both nullable and defaulting to empty.
 */
package kz.lorvenia.tengrinewskotlin.data.model.search

import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel

data class AiSearchResponse(
    val content: String? = "",
    val links: List<MainNewsModel>? = listOf()
)
