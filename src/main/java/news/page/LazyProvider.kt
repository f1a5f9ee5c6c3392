/*
 * Builds the fragment's lazily created values, with the integer kind choosing what to produce.
 * Kind 0 gives the activity, 1 a new adapter for the page type, 2 the page type from the
 * arguments, 3 the inflated binding, and any other kind the fragment itself.
 */
package news.page

import news.ui.MainNewsAdapter
import android.os.Build
import app.ui.binding.NewsListBinding
import kz.lorvenia.tengrinewskotlin.data.enums.PageType

class LazyProvider(
    private val fragment: NewsPageFragment,
    private val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> fragment.requireActivity()
            1 -> MainNewsAdapter(pageType = fragment.pageType)
            2 -> {
                val fArg = fragment.arguments
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    // From TIRAMISU on, a missing argument bundle or value throws here. Older
                    // releases return null instead.
                    fArg?.getSerializable("page_type", PageType::class.java)!!
                else
                    fArg?.getSerializable("page_type") as PageType?
            }
            3 -> {
                // The view binding is created from the fragment's layout inflater
                NewsListBinding.inflate(fragment.layoutInflater)
            }
            else -> fragment
        }
    }
}
