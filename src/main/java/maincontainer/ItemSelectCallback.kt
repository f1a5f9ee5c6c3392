package maincontainer

import android.view.MenuItem
import androidx.core.view.children
import com.google.android.material.navigation.NavigationBarView
import kz.lorvenia.tengrinewskotlin.ui.main_container.MainContainerFragment

/**
 * Bottom navigation: the n-th menu item shows the n-th page of the pager.
 */
class ItemSelectCallback(private val fragment: MainContainerFragment) :
    NavigationBarView.OnItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val index = fragment.binding.bottomNav.menu.children.indexOf(item)
        if (index < 0) return false
        fragment.viewPager.setCurrentItem(index, false)
        return true
    }
}
