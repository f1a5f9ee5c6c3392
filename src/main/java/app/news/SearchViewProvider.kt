package app.news

import app.ui.binding.ShimmerListBinding
import kz.lorvenia.tengrinewskotlin.ui.common.search.SmartSearchFragment
import app.api.NewsService
import org.koin.android.ext.android.get

class SearchViewProvider(
    val fragment: SmartSearchFragment,
    private val index: Int
) : () -> Any {
    /**
     * 0 gives the context, 1 a new ShimmerListBinding, 2 NewsService from Koin (throws if
     * undefined), anything else the fragment.
     */
    override fun invoke(): Any = when (index) {
        0 -> fragment.requireContext()
        1 -> ShimmerListBinding.inflate(fragment.layoutInflater)
        2 -> fragment.get<NewsService>()
        else -> fragment
    }
}
