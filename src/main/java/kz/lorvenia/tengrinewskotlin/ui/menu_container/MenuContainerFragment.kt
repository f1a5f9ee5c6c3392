/*
 * Hosts the menu section: a header whose buttons and bars change per destination, a small web
 * view, and a NavController whose destination changes are tracked by DestinationChangeListener.
 * The binding, host fragment, NavController and both view models are built lazily through
 * MenuLazyProvider and ViewModelFactoryLambda, each cast to its type. Destinations reshape the
 * header through applyLayoutState and setToolbarTitle, and openUrl loads an analytics URL into the
 * web view. Back presses go to BranchedCallback while this fragment's lifecycle allows it.
 */
package kz.lorvenia.tengrinewskotlin.ui.menu_container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.di.viewmodel.BranchedCallback
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.core.collectWhenStarted
import app.core.setupWebView
import app.home.HomeViewModel
import app.ui.binding.FragmentMenuContainerBinding
import app.weather.WeatherViewModel
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.AnalyticsEventType
import app.ui.listeners2.DestinationChangeListener
import menucontainer.MenuClickListener
import menucontainer.MenuLazyProvider
import menucontainer.MenuLogoutCoroutine
import app.ui.lambdas.ViewModelFactoryLambda

class MenuContainerFragment : Fragment() {
    /**
     * Each lazy value is cast to its expected type; a provider result of another type throws
     * ClassCastException on first access.
     */
    val binding by lazy { MenuLazyProvider(this, 3).invoke() as FragmentMenuContainerBinding }
    val deferredData by lazy { MenuLazyProvider(this, 2).invoke() as NavHostFragment }
    val handler by lazy { MenuLazyProvider(this, 1).invoke() as NavController }
    /**
     * NONE mode takes no lock, so these two view models must first be read on the main thread.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelFactoryLambda(this, MenuLazyProvider(this, 0), 3).invoke() as HomeViewModel }
    val menuViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelFactoryLambda(this, MenuLazyProvider(this, 4), 4).invoke() as WeatherViewModel }
    private var destinationListener: DestinationChangeListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the status bar is dark navy again whenever this fragment returns
        // to the foreground. It is skipped if the fragment has no activity.
        activity?.let { it.window.statusBarColor = ContextCompat.getColor(it, R.color.dark_navy) }
    }

    override fun onDestroyView() {
        destinationListener?.let { handler.removeOnDestinationChangedListener(it) }
        destinationListener = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {
            miniWebView.setupWebView("MenuContainer")
            btnFirst.setOnClickListener(MenuClickListener(this@MenuContainerFragment, 0))
            btnSecond.setOnClickListener(MenuClickListener(this@MenuContainerFragment, 1))
            thirdBtn.setOnClickListener(MenuClickListener(this@MenuContainerFragment, 2))
            fourthBtn.setOnClickListener(MenuClickListener(this@MenuContainerFragment, 3))

            // Collected with this fragment as the owner; user updates go to MenuLogoutCoroutine.
            collectWhenStarted(this@MenuContainerFragment, menuViewModel.userFlow, MenuLogoutCoroutine(this@MenuContainerFragment)::invoke)
        }
        destinationListener = DestinationChangeListener(1, this@MenuContainerFragment)
        // Paired with the removal in onDestroyView, so only the listener of the current view stays
        // registered.
        handler.addOnDestinationChangedListener(destinationListener!!)
        // Bound to this fragment's lifecycle, so the back callback acts only while the fragment is
        // started and is dropped when it is destroyed. The callback object itself is handed to
        // BranchedCallback.
        requireActivity().onBackPressedDispatcher.addCallback(
            this@MenuContainerFragment,
            onBackPressed = { BranchedCallback(13, this@MenuContainerFragment).invoke(this) }
        )
    }

    /**
     * With the defaults: fourthBtn is visible, btnSecond is gone, firstBar is gone, secondBar is
     * visible and thirdBar is dark navy. firstBar and secondBar always take opposite visibility.
     * color is a colour resource id, resolved through ContextCompat, not a packed colour value.
     */
    fun applyLayoutState(
        isLight: Boolean = false,
        isWebContent: Boolean = false,
        color: Int = R.color.dark_navy,
        isHome: Boolean = true
    ) {
        binding.run {
            fourthBtn.visibility = if (isHome) View.VISIBLE else View.GONE
            btnSecond.visibility = if (isLight) View.VISIBLE else View.GONE
            firstBar.visibility = if (isWebContent) View.VISIBLE else View.GONE
            secondBar.visibility = if (isWebContent) View.GONE else View.VISIBLE
            thirdBar.setBackgroundColor(ContextCompat.getColor(requireContext(), color))
        }
    }

    /**
     * The form the menu destinations use (DestinationChangeListener): showSearch is the search
     * button (fourthBtn, isHome), showLogo the web-content bar (isWebContent) and showMenu the
     * menu button (btnSecond, isLight). menuItemsCount names the menu of that page (menu_about);
     * the bars have no toolbar menu to inflate it into, so the bar keeps its dark navy colour.
     */
    fun applyLayoutState(
        showSearch: Boolean = true,
        showLogo: Boolean = false,
        showMenu: Boolean = false,
        menuItemsCount: Int? = null
    ) = applyLayoutState(isLight = showMenu, isWebContent = showLogo, isHome = showSearch)

    // Title of the current menu destination
    fun setToolbarTitle(title: String) {
        binding.tvTitle.text = title
    }

    fun openUrl(type: AnalyticsEventType) {
        // Loads the URL of the given enum entry into the same web view set up in onViewCreated.
        binding.miniWebView.loadUrl(type.url)
    }
}
