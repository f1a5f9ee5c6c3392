package app.discussion.ui

import app.home2.HomePagerAdapter
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import app.ui.binding.TabPagerBinding
import kz.lorvenia.tengrinewskotlin.ui.discussion.DiscussionFragment

class DiscussionFragmentProvider(val fragment: DiscussionFragment, val kind: Int) :
    () -> Any {

    override fun invoke(): Any {
        // Kind 0 returns the activity and kind 1 builds the pager adapter.
        return when (kind) {
            0 -> fragment.requireActivity()

            1 -> {
                val childFrManager = fragment.getChildFragmentManager()
                val factory = fragment.viewLifecycleOwner
                // The adapter follows the view's lifecycle.
                HomePagerAdapter(
                    childFrManager,
                    factory.lifecycle,
                    fragment.viewModel.pageTypes() as ArrayList<PageType>
                )
            }

            // Inflates the binding.
            2 -> TabPagerBinding.inflate(fragment.layoutInflater)

            // Kind 3 returns the fragment itself. Any other kind reads the view pager, which needs
            // the binding to exist already.
            3 -> fragment

            else -> fragment.binding.viewPager
        }
    }
}
