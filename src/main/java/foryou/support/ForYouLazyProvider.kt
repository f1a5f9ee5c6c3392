/*
 * Builds one of several values for the For You fragment on demand, chosen by kind: its tabs, a
 * home pager adapter over the feed pages, an inflated home binding, the fragment itself, or its
 * view pager.
 */
package foryou.support

import android.view.LayoutInflater
import app.home2.HomePagerAdapter
import app.ui.binding.FragmentHomeBinding
import kotlin.jvm.internal.Lambda
import kz.lorvenia.tengrinewskotlin.ui.foryou.ForYouFragment

class ForYouLazyProvider(
    private val fragment: ForYouFragment,
    private val kind: Int
) : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.createTabs()
            // The adapter uses the view lifecycle, so this kind is valid only after the fragment's
            // view exists.
            1 -> HomePagerAdapter(
                fragment.childFragmentManager,
                fragment.viewLifecycleOwner.lifecycle,
                fragment.feedViewModel.pages
            )
            // The binding is inflated through its static factory, looked up by name
            2 -> FragmentHomeBinding::class.java
                .getMethod("a", LayoutInflater::class.java)
                .invoke(null, fragment.layoutInflater) as FragmentHomeBinding
            3 -> fragment
            else -> fragment.binding.viewpager
        }
    }
}
