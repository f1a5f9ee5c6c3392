package kz.lorvenia.tengrinewskotlin.ui.main_container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.gms.internal.measurement.k1_2
import g.a_2
import kz.lorvenia.tengrinewskotlin.data.enums.BottomNavPageType
import app.ui.listeners2.DestinationChangeListener
import maincontainer.EventCollector
import maincontainer.ItemSelectCallback
import app.ui.listeners2.MainContainerLazyProvider
import maincontainer.RateAppCollector
import navhost.navController
import app.ui.lambdas.ViewModelFactoryLambda

class MainContainerFragment : Fragment() {

    val binding by lazy { MainContainerLazyProvider(this, 2).invoke() }
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelFactoryLambda(this, MainContainerLazyProvider(this, 0), 2).invoke() }
    val viewPager by lazy { MainContainerLazyProvider(this, 3).invoke() }
    val bottomNavPages = listOf(
        BottomNavPageType.HOME,
        BottomNavPageType.FOR_YOU,
        BottomNavPageType.DISCUSSION,
        BottomNavPageType.MENU
    )
    val pagerAdapter by lazy { MainContainerLazyProvider(this, 1).invoke() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // These collectors are registered on every view creation, before the pager gets its
        // adapter.
        k1_2.a(this@MainContainerFragment, viewModel.pageFlow, this@MainContainerFragment::navigateBottom)
        k1_2.c(this@MainContainerFragment, viewModel.eventFlow, EventCollector(this@MainContainerFragment, null))
        k1_2.a(this@MainContainerFragment, viewModel.rateAppFlow, RateAppCollector(this@MainContainerFragment, null))
        binding.run {
            this@MainContainerFragment.viewPager.apply {
                adapter = pagerAdapter
                // Swiping is turned off, so the page changes only through code, such as
                // navigateBottom or the bottom navigation listener.
                isUserInputEnabled = false
            }
            bottomNav.setOnItemSelectedListener(ItemSelectCallback(this@MainContainerFragment))
            navController().addOnDestinationChangedListener(DestinationChangeListener(0, this))
        }
    }

    /**
     * AndroidX requires result launchers to be registered before the fragment reaches STARTED.
     * Registering in a property initializer meets that because it runs at construction.
     */
    val activityLauncher = registerForActivityResult(a_2(1), ItemSelectCallback(this@MainContainerFragment))
}
