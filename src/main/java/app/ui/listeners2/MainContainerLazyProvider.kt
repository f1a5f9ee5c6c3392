/*
 * Supplies one object for a MainContainerFragment, chosen by kind: 0 gives the hosting activity, 1
 * a new MainPagerAdapter filled with the fragment's bottom navigation pages, 2 a newly inflated
 * BottomNavPagerBinding, and any other value the pager from the fragment's current binding. Each
 * invoke builds or fetches anew, so any caching happens in the caller.
 */
package app.ui.listeners2

import android.view.LayoutInflater
import app.ui.binding.BottomNavPagerBinding
import kz.lorvenia.tengrinewskotlin.ui.main_container.MainContainerFragment
import kz.lorvenia.tengrinewskotlin.ui.main_container.MainPagerAdapter

class MainContainerLazyProvider(
    private val fragment: MainContainerFragment,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return fragment.requireActivity()
            }

            1 -> {
                val fragmentManager = fragment.childFragmentManager
                val lifecycle = fragment.viewLifecycleOwner.lifecycle
                val pages = fragment.bottomNavPages
                // The adapter is bound to the view lifecycle, so kind 1 can only be invoked once
                // the fragment's view exists; viewLifecycleOwner throws before that.
                val adapter = MainPagerAdapter(fragmentManager, lifecycle)
                adapter.pages = pages
                return adapter
            }

            2 -> {
                val container = fragment.layoutInflater
                // Reaches the binding's static method "inflate" by reflection. If that method is absent,
                // getMethod throws NoSuchMethodException at first use.
                return BottomNavPagerBinding::class.java.getMethod(
                    "inflate",
                    LayoutInflater::class.java
                ).invoke(null, container) as BottomNavPagerBinding
            }

            else -> {
                val pagerContainer = fragment.binding.pager
                return pagerContainer
            }
        }
    }
}
