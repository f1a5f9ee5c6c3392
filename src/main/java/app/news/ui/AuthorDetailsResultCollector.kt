package app.news.ui

import kz.lorvenia.tengrinewskotlin.ui.common.author.AuthorDetailsFragment
import v0.N0_2

/**
 * Hands each collected N0_2 value straight to the fragment's adapter.
 */
class AuthorDetailsResultCollector(private val fragment: AuthorDetailsFragment) : suspend (N0_2) -> Unit {
    override suspend fun invoke(value: N0_2) {
        fragment.adapter.C(value)
    }
}
