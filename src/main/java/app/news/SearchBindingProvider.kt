package app.news

import app.ui.binding.SearchFieldBinding
import kz.lorvenia.tengrinewskotlin.ui.common.search.SearchFragment

class SearchBindingProvider(
    private val fmt: SearchFragment,
    private val index: Int
) : () -> Any {
    /**
     * Index picks the result: 0 the context, 1 a new SearchFieldBinding, anything else the
     * fragment.
     */
    override fun invoke(): Any = when (index) {
        0 -> fmt.requireContext()
        1 -> SearchFieldBinding.inflate(fmt.layoutInflater)
        else -> fmt
    }
}
