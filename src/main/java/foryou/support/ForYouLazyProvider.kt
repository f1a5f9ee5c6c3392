package foryou.support

import app.home2.HomePagerAdapter
import app.ui.binding.ImageTabBinding
import kz.lorvenia.tengrinewskotlin.ui.foryou.ForYouFragment

class ForYouLazyProvider(
    private val fragment: ForYouFragment,
    private val kind: Int
) : () -> Any {

    override fun invoke(): Any {
        // Kind picks the value: 0 tabs, 1 a pager adapter, 2 a freshly inflated binding, 3 the
        // fragment itself, any other the viewpager.
        return when (kind) {
            0 -> fragment.feedViewModel.pages
            // viewLifecycleOwner throws if there is no view yet, so kind 1 must run only while the
            // view exists.
            1 -> HomePagerAdapter(
                fragment.childFragmentManager,
                fragment.viewLifecycleOwner.lifecycle,
                fragment.feedViewModel.pages
            )
            2 -> ImageTabBinding.inflate(fragment.layoutInflater)
            3 -> fragment
            else -> fragment.binding.viewPager
        }
    }
}
