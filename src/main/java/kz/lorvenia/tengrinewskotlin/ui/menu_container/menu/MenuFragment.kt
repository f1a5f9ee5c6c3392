package kz.lorvenia.tengrinewskotlin.ui.menu_container.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gms.internal.measurement.e1_2
import com.google.android.gms.internal.measurement.k1_2
import app.core.DelegatingCallback
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.LanguageType
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.model.Language
import ui.menu.CurrencyLoader
import menu.MenuItemClickListener
import menu.MenuPageLazyProvider
import ui.menu.MenuStateHandler
import ui.menu.UserProfileLoader
import ui.menu.WeatherLoader
import menucontainer.AuthStateCollector
import menucontainer.MenuSafeCollector
import navhost.navController
import navutil.navigateTo
import app.ui.lambdas.ViewModelFactoryLambda

class MenuFragment : Fragment() {
    val binding by lazy { MenuPageLazyProvider(this, 1).invoke() }

    val menuViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelFactoryLambda(this, MenuPageLazyProvider(this, 4), 5).invoke() }
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelFactoryLambda(this, MenuPageLazyProvider(this, 0), 6).invoke() }
    /**
     * SYNCHRONIZED is what plain lazy uses by default. Only the view models above skip locking.
     */
    val categoryAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MenuPageLazyProvider(this, 2).invoke() }
    val gridAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MenuPageLazyProvider(this, 3).invoke() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    override fun onResume() {
        super.onResume()
        // pageType is a one-shot request. It is cleared after any value, so only Profile
        // navigates, other values are dropped, and nothing repeats on the next resume.
        viewModel.pageType?.let { type ->
            when (type) {
                PageType.Profile -> navController().navigateTo(R.id.open_user_page)
                else -> {}
            }
            viewModel.pageType = null
        }
        // profileLayout and enterAccountBtn are always shown one at a time. Checking on every
        // resume picks up a login or logout made on another screen.
        if (viewModel.isEnabled) {
            binding.profileLayout.visibility = View.VISIBLE
            binding.enterAccountBtn.visibility = View.GONE
        } else showGuestState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            with(menuViewModel) {
                // When language is null, the code comparison below fails, so all seven sections
                // are used.
                val language = viewModel.language
                if (language == null) Language("ru")
                val allTypes = arrayListOf(
                    PageType.News, PageType.Life, PageType.Sport, PageType.Travel,
                    PageType.Auto, PageType.Guide, PageType.Education
                )
                val kazakhTypes = arrayListOf(PageType.News, PageType.Travel, PageType.Guide)
                // The Kazakh language gets a reduced set of sections
                pageTypes = if (language?.code == LanguageType.KAZAKH.code) kazakhTypes else allTypes
            }

            listView.apply {
                adapter = categoryAdapter
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                setHasFixedSize(true)
            }
            // The grid is set up only when its item count differs from the section count. An
            // example is switching between the 7 sections and the 3 Kazakh ones.
            if (gridAdapter.itemCount != menuViewModel.pageTypes.size) {
                // With a horizontal GridLayoutManager the span count is the number of rows. For
                // example, 7 sections give 2 rows and 3 sections give 1 row.
                val spanCount = if (menuViewModel.pageTypes.size > 3) 2 else 1
                secondListView.apply {
                    adapter = gridAdapter
                    layoutManager = GridLayoutManager(requireContext(), spanCount, RecyclerView.HORIZONTAL, false)
                    setHasFixedSize(true)
                }
                gridAdapter.setItems(menuViewModel.pageTypes)
            }

            // The handler is assigned again on every view creation, so it refers to this fragment.
            gridAdapter.onSelect = MenuStateHandler(this@MenuFragment, 0)

            // Each view gets its own index from 0 to 17, and none repeats. The index decides which
            // action a click runs.
            imageTwo.setOnClickListener(MenuItemClickListener(this@MenuFragment, 1))
            imageOne.setOnClickListener(MenuItemClickListener(this@MenuFragment, 2))
            iconThree.setOnClickListener(MenuItemClickListener(this@MenuFragment, 3))
            imageFive.setOnClickListener(MenuItemClickListener(this@MenuFragment, 4))
            iconView.setOnClickListener(MenuItemClickListener(this@MenuFragment, 5))
            iconTwo.setOnClickListener(MenuItemClickListener(this@MenuFragment, 6))
            imageFour.setOnClickListener(MenuItemClickListener(this@MenuFragment, 7))
            imageThree.setOnClickListener(MenuItemClickListener(this@MenuFragment, 8))
            leadingImage.setOnClickListener(MenuItemClickListener(this@MenuFragment, 0))
            innerActionBar.setOnClickListener(MenuItemClickListener(this@MenuFragment, 9))
            fifthMenuButton.setOnClickListener(MenuItemClickListener(this@MenuFragment, 10))
            fourthMenuButton.setOnClickListener(MenuItemClickListener(this@MenuFragment, 11))
            thirdMenuButton.setOnClickListener(MenuItemClickListener(this@MenuFragment, 12))
            secondMenuButton.setOnClickListener(MenuItemClickListener(this@MenuFragment, 13))
            firstMenuButton.setOnClickListener(MenuItemClickListener(this@MenuFragment, 14))
            headerText.setOnClickListener(MenuItemClickListener(this@MenuFragment, 15))
            bodyText.setOnClickListener(MenuItemClickListener(this@MenuFragment, 16))
            actionBar.setOnClickListener(MenuItemClickListener(this@MenuFragment, 17))

            k1_2.b(menuViewModel, menuViewModel.loginRepository.loginFlow, AuthStateCollector(menuViewModel, null))
            // This coroutine runs in the view model's scope. It outlives this view, is cancelled
            // only when the view model is cleared, and is started again on each view creation.
            menuViewModel.viewModelScope.launch(block = MenuSafeCollector(menuViewModel, null))
            k1_2.a(this@MenuFragment, menuViewModel.userFlow, UserProfileLoader(this@MenuFragment, null))
            k1_2.a(this@MenuFragment, menuViewModel.weatherFlow, WeatherLoader(this@MenuFragment, null))
            k1_2.a(this@MenuFragment, menuViewModel.currencyFlow, CurrencyLoader(this@MenuFragment, null))
            // Because it observes with viewLifecycleOwner, the observer is removed when the view
            // is destroyed, so a recreated view does not receive events twice.
            menuViewModel.logoutEvent.observe(viewLifecycleOwner, DelegatingCallback(MenuStateHandler(this@MenuFragment, 1), 7))
        }
    }

    /**
     * This resets the avatar to the grey placeholder on a coloured background and swaps the
     * profile block for the login button.
     */
    fun showGuestState() {
        binding.run {
            profileLayout.visibility = View.GONE
            enterAccountBtn.visibility = View.VISIBLE
            avatarImage.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_color_task))
            Glide.with(avatarImage.context).load(R.drawable.ic_person_gray_dev).c().into(avatarImage)
        }
    }

    fun showMessage(message: String) {
        e1_2.n(requireActivity(), message)
    }
}
