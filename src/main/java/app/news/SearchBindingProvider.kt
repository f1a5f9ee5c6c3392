/*
 * Returns a value picked by index: 0 gives the fragment's context, 1 a newly inflated
 * SearchFieldBinding, and any other value the fragment itself.
 */
package app.news

import app.ui.binding.SearchFieldBinding
import kz.lorvenia.tengrinewskotlin.ui.common.search.SearchFragment

class SearchBindingProvider(
    val fragment: SearchFragment,
    private val index: Int
) : () -> Any {
    override fun invoke(): Any = when (index) {
        0 -> fragment.requireContext()
        1 -> SearchFieldBinding.inflate(fragment.layoutInflater)
        else -> fragment
    }
}
