/*
 * Supplies ViewPager2 with one new fragment per entry of pages, chosen by page type, so the page
 * count is simply the size of that list.
 */
package kz.lorvenia.tengrinewskotlin.ui.main_container

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import kz.lorvenia.tengrinewskotlin.data.enums.BottomNavPageType
import kz.lorvenia.tengrinewskotlin.ui.discussion.DiscussionFragment
import kz.lorvenia.tengrinewskotlin.ui.foryou.ForYouFragment
import kz.lorvenia.tengrinewskotlin.ui.home.HomeFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.MenuContainerFragment

/**
 * Pages of the bottom navigation, one fragment per BottomNavPageType in the order of [pages].
 */
class MainPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Assigning a new list does not notify the adapter by itself; with an empty list the count is
     * 0 and no fragment is asked for.
     */
    var pages: List<BottomNavPageType> = emptyList()

    override fun getItemCount(): Int = pages.size

    /**
     * Builds a fresh fragment on each call; the when covers every BottomNavPageType, so adding a
     * type needs a branch here before the code compiles.
     */
    override fun createFragment(position: Int): Fragment =
        when (pages[position]) {
            BottomNavPageType.HOME -> HomeFragment()
            BottomNavPageType.FOR_YOU -> ForYouFragment()
            BottomNavPageType.DISCUSSION -> DiscussionFragment()
            BottomNavPageType.MENU -> MenuContainerFragment()
        }
}
