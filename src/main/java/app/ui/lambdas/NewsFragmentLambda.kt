/*
 * One Function0 class stands in for several lambdas of a NewsFragment, and the fixed caseIndex
 * picks which one invoke runs. Branches either refresh the news adapter and return Unit, or build
 * and return an object tied to the fragment: its activity, a new adapter, an inflated binding, or
 * the fragment itself.
 */
package app.ui.lambdas

import android.view.LayoutInflater
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.model.SpecBannerResponse
import kz.lorvenia.tengrinewskotlin.ui.home.HomeFragment
import kz.lorvenia.tengrinewskotlin.ui.home.news.NewsFragment
import app.ui.binding.NewsListBinding
import news.ui.MainNewsAdapter

class NewsFragmentLambda(
    val fragment: NewsFragment,
    val caseIndex: Int,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (caseIndex) {
            // Branches 0 and 1 do the same thing: they refresh the fragment's news adapter and
            // return Unit.
            0 -> {
                fragment.newsAdapter.refresh()
                Unit
            }
            1 -> {
                fragment.newsAdapter.refresh()
                Unit
            }
            // requireActivity throws IllegalStateException if the fragment is not attached.
            2 -> fragment.requireActivity()
            3 -> {
                // A parent that is not a HomeFragment gives null here, so the adapter then
                // receives a null viewPager.
                val hf = fragment.parentFragment as? HomeFragment
                val specs: SpecBannerResponse? = fragment.viewModel.specBanner
                // When the view model has no spec banner, null is passed as the enabled flag.
                MainNewsAdapter(hf?.viewPager, PageType.News, specs?.enabled)
            }
            // The binding's static inflater is looked up reflectively.
            4 -> NewsListBinding::class.java
                .getMethod("inflate", LayoutInflater::class.java)
                .invoke(null, fragment.layoutInflater) as NewsListBinding
            else -> fragment
        }
}
