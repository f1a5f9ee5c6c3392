package app.newsdetail.coroutines

import android.view.LayoutInflater
import kz.lorvenia.tengrinewskotlin.databinding.FragmentNewsDetailBinding
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.NewsDetailFragment

/**
 * kind 0 yields the activity, 1 a freshly inflated binding, and any other value the fragment
 * itself.
 */
class NewsDetailLazyProvider(
    private val fragment: NewsDetailFragment,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> fragment.requireActivity()
        // inflates the view binding through its static factory method, looked up by name
        1 -> FragmentNewsDetailBinding::class.java
            .getMethod("a", LayoutInflater::class.java)
            .invoke(null, fragment.layoutInflater) as FragmentNewsDetailBinding
        else -> fragment
    }
}
