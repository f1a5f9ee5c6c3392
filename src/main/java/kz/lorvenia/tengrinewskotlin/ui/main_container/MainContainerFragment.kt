/*
 * Hosts the four bottom-navigation pages in a ViewPager2 and keeps the pager and the bottom menu
 * on the same page. Page changes come either from HomeViewModel.bottomNavFlow through
 * navigateBottom or from menu taps handled by ItemSelectCallback; swiping is off. It also collects
 * the event and rate-app flows and tracks NavController destination changes while the view exists.
 * On Android 13 and later it asks for the notification permission.
 */
package kz.lorvenia.tengrinewskotlin.ui.main_container

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.home.HomeViewModel
import app.navigation.navController
import app.ui.binding.BottomNavPagerBinding
import app.core.collectAll
import app.core.collectWhenStarted
import kz.lorvenia.tengrinewskotlin.data.enums.BottomNavPageType
import app.ui.listeners2.DestinationChangeListener
import app.ui.listeners2.FlagObserver
import maincontainer.EventCollector
import maincontainer.ItemSelectCallback
import maincontainer.RateAppCollector
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class MainContainerFragment : Fragment() {

    val binding by lazy { BottomNavPagerBinding.inflate(layoutInflater) }
    val viewModel: HomeViewModel by activityViewModel()
    val viewPager: ViewPager2 by lazy { binding.pager }
    /**
     * This order is used both as the pager page index and as the bottom menu item index, so it
     * must match the order of the items in the menu.
     */
    val bottomNavPages = listOf(
        BottomNavPageType.HOME,
        BottomNavPageType.FOR_YOU,
        BottomNavPageType.DISCUSSION,
        BottomNavPageType.MENU
    )
    val pagerAdapter by lazy { MainPagerAdapter(childFragmentManager, lifecycle).apply { pages = bottomNavPages } }
    private var destinationListener: DestinationChangeListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        collectWhenStarted(this@MainContainerFragment, viewModel.bottomNavFlow, this@MainContainerFragment::navigateBottom)
        collectAll(this@MainContainerFragment, viewModel.eventFlow, EventCollector(this@MainContainerFragment))
        collectWhenStarted(this@MainContainerFragment, viewModel.rateAppFlow, RateAppCollector(this@MainContainerFragment))
        binding.run {
            this@MainContainerFragment.viewPager.apply {
                adapter = pagerAdapter
                // Swiping is off, so the user cannot move between pages by dragging the pager.
                isUserInputEnabled = false
            }
            bottomNav.setOnItemSelectedListener(ItemSelectCallback(this@MainContainerFragment))
            DestinationChangeListener(0, this).also {
                destinationListener = it
                navController().addOnDestinationChangedListener(it)
            }
        }
        // Notifications need the user's permission from Android 13 on; the answer is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activityLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    override fun onDestroyView() {
        // Paired with the add in onViewCreated; without it, each new view would leave one more
        // listener registered on the NavController.
        destinationListener?.let { navController().removeOnDestinationChangedListener(it) }
        destinationListener = null
        super.onDestroyView()
    }

    // Shows the page of the given bottom navigation type and checks its item.
    fun navigateBottom(pageType: BottomNavPageType) {
        // Example: FOR_YOU gives index 1, which checks the second menu item and shows page 1
        // without a scroll animation. A type not in the list gives -1, and nothing changes.
        val index = bottomNavPages.indexOf(pageType)
        if (index < 0) return
        binding.bottomNav.menu.getItem(index).isChecked = true
        viewPager.setCurrentItem(index, false)
    }

    /**
     * Registered as a field initializer, so registration happens while the fragment is
     * constructed, before it is created, as the Activity Result API requires; the granted flag
     * goes to FlagObserver.
     */
    val activityLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), FlagObserver(this@MainContainerFragment))
}
