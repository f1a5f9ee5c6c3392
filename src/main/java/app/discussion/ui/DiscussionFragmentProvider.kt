/*
 * A no-argument callback returns a different object tied to the discussion fragment, depending on
 * kind. The return type is Any, so each caller must cast to what its kind yields. Kind 1 builds a
 * HomePagerAdapter from the child fragment manager and the view model's page types. Kind 2
 * inflates a new binding, 3 returns the fragment itself, and other values return the existing
 * binding's view pager.
 */
package app.discussion.ui

import a5.a_2
import android.view.LayoutInflater
import app.home2.HomePagerAdapter
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.databinding.FragmentDiscussionBinding
import kz.lorvenia.tengrinewskotlin.ui.discussion.DiscussionFragment

class DiscussionFragmentProvider(val fragment: DiscussionFragment, val kind: Int) :
    a_2 {

    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.O()

            1 -> {
                val childFrManager = fragment.getChildFragmentManager()
                val factory = fragment.p()
                factory.f()
                // The cast to ArrayList holds because pageTypes builds both of its lists with
                // arrayListOf.
                HomePagerAdapter(
                    childFrManager,
                    factory.d,
                    fragment.viewModel.pageTypes() as ArrayList<PageType>
                )
            }

            // Inflates the binding through its static "a" method looked up by reflection.
            2 -> FragmentDiscussionBinding::class.java.getMethod(
                "a",
                LayoutInflater::class.java
            ).invoke(null as Any?, fragment.layoutInflater) as FragmentDiscussionBinding

            3 -> fragment

            else -> fragment.binding.viewPager
        }
    }
}
