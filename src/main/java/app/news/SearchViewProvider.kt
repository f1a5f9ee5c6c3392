package app.news

import app.ui.binding.ShimmerListBinding
import kz.lorvenia.tengrinewskotlin.ui.common.search.SmartSearchFragment
import util.Extensions

class SearchViewProvider(
    private val fmt: SmartSearchFragment,
    private val index: Int
) : () -> Any {
    /**
     * 0 gives the context, 1 a new ShimmerListBinding, 2 ApiService from Koin (throws if
     * undefined), anything else the fragment.
     */
    override fun invoke(): Any = when (index) {
        0 -> fmt.requireContext()
        1 -> ShimmerListBinding.inflate(fmt.layoutInflater)
        2 -> Extensions.getKoin(fmt).get(null, ApiService::class, null)
        else -> fmt
    }
}
