/*
 * Zero-argument function whose kind code picks the return value: 0 gives the host activity, 1
 * gives a newly inflated NewsDetailBinding on every call, and any other value gives the fragment
 * itself.
 */
package app.newsdetail.coroutines

import app.ui.binding.NewsDetailBinding
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.NewsDetailFragment

class NewsDetailLazyProvider(
    private val fragment: NewsDetailFragment,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> fragment.requireActivity()
        1 -> NewsDetailBinding.inflate(fragment.layoutInflater)
        else -> fragment
    }
}
