/*
 * Builds the main menu screen: a horizontal row of cards, a horizontal grid of news sections, many
 * clickable blocks, and panels for the user profile, weather and currency. The section list
 * depends on the language in HomeViewModel and is stored in WeatherViewModel.pageTypes before the
 * grid reads it. Data arrives through flows on WeatherViewModel: the city flow drives
 * runMenuWorker, and the user, weather and currency flows go to their loaders. onResume handles a
 * one-shot page request and switches between the full profile block and the guest state.
 */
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
import app.core.DelegatingCallback
import app.core.collectInViewModel
import app.core.collectWhenStarted
import app.core.openUrl
import app.home.HomeViewModel
import app.ui.binding.MainContentBinding
import app.weather.WeatherViewModel
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.LanguageType
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.model.Language
import ui.menu.CurrencyLoader
import ui.menu.MenuClickListener
import ui.menu.MenuLazyProvider
import ui.menu.PageTypeAdapter
import ui.menu.RateAdapter
import ui.menu.MenuStateHandler
import ui.menu.UserProfileLoader
import ui.menu.WeatherLoader
import menucontainer.collectMenuSafely
import menucontainer.runMenuWorker
import app.navigation.navController
import app.navigation.navigateTo
import app.ui.lambdas.ViewModelFactoryLambda

class MenuFragment : Fragment() {
    val binding by lazy { MenuLazyProvider(this, 1).invoke() as MainContentBinding }

    /**
     * NONE mode takes no lock, so these view models must first be touched on the main thread.
     */
    val menuViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelFactoryLambda(this, MenuLazyProvider(this, 4), 5).invoke() as WeatherViewModel }
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelFactoryLambda(this, MenuLazyProvider(this, 0), 6).invoke() as HomeViewModel }
    /**
     * Created once per fragment and kept across view recreations, since the lazy belongs to the
     * fragment, not the view.
     */
    val categoryAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MenuLazyProvider(this, 2).invoke() as RateAdapter }
    val gridAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MenuLazyProvider(this, 3).invoke() as PageTypeAdapter }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    override fun onResume() {
        super.onResume()
        // pageType acts as a one-shot request: Profile opens the user page and any other type is
        // dropped. In both cases it is set to null, so the next resume does not repeat it.
        viewModel.pageType?.let { type ->
            when (type) {
                PageType.Profile -> navController().navigateTo(R.id.open_user_page)
                else -> {}
            }
            viewModel.pageType = null
        }
        // Checked on every resume: isEnabled shows clExpand and hides btnImgText; otherwise
        // showGuestState does the reverse and sets the placeholder avatar.
        if (viewModel.isEnabled) {
            binding.clExpand.visibility = View.VISIBLE
            binding.btnImgText.visibility = View.GONE
        } else showGuestState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            with(menuViewModel) {
                val language = viewModel.language
                if (language == null) Language("ru")
                // pageTypes is written before the grid below reads it: Kazakh gives the grid 3
                // sections, and any other language code gives it all 7.
                val allTypes = arrayListOf(
                    PageType.News, PageType.Life, PageType.Sport, PageType.Travel,
                    PageType.Auto, PageType.Guide, PageType.Education
                )
                val kazakhTypes = arrayListOf(PageType.News, PageType.Travel, PageType.Guide)
                // The Kazakh language gets a reduced set of sections
                pageTypes = if (language?.code == LanguageType.KAZAKH.code) kazakhTypes else allTypes
            }

            btnOpinionView.apply {
                adapter = categoryAdapter
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                setHasFixedSize(true)
            }
            // The grid is set up and filled only when its item count differs from the section
            // count, so an adapter that already holds that many items skips both steps.
            if (gridAdapter.itemCount != menuViewModel.pageTypes.size) {
                // In a horizontal grid the span count is the number of rows: 7 sections give 2
                // rows of up to 4 columns, and 3 sections give a single row.
                val spanCount = if (menuViewModel.pageTypes.size > 3) 2 else 1
                rvContent.apply {
                    adapter = gridAdapter
                    layoutManager = GridLayoutManager(requireContext(), spanCount, RecyclerView.HORIZONTAL, false)
                    setHasFixedSize(true)
                }
                gridAdapter.submitList(menuViewModel.pageTypes)
            }

            // Set on every view creation, after the list is submitted; selection goes to
            // MenuStateHandler with index 0.
            gridAdapter.onSelect = MenuStateHandler(this@MenuFragment, 0)

            // Each view gets its own MenuClickListener, and the listeners differ only by index: 0
            // is on btnImgView, and the rest run from 1 to 17.
            cardImg2View.setOnClickListener(MenuClickListener(this@MenuFragment, 1))
            cardImg1View.setOnClickListener(MenuClickListener(this@MenuFragment, 2))
            tvSubtitleView2.setOnClickListener(MenuClickListener(this@MenuFragment, 3))
            tvImg2View.setOnClickListener(MenuClickListener(this@MenuFragment, 4))
            tvSpeciadImg1View.setOnClickListener(MenuClickListener(this@MenuFragment, 5))
            tvSubtitleView.setOnClickListener(MenuClickListener(this@MenuFragment, 6))
            tvImg1View.setOnClickListener(MenuClickListener(this@MenuFragment, 7))
            tvDescriptionArticleOpinionView.setOnClickListener(MenuClickListener(this@MenuFragment, 8))
            btnImgView.setOnClickListener(MenuClickListener(this@MenuFragment, 0))
            clBottomBar.setOnClickListener(MenuClickListener(this@MenuFragment, 9))
            tvExpandArticles.setOnClickListener(MenuClickListener(this@MenuFragment, 10))
            cardView.setOnClickListener(MenuClickListener(this@MenuFragment, 11))
            btnOpinion.setOnClickListener(MenuClickListener(this@MenuFragment, 12))
            btnArticles.setOnClickListener(MenuClickListener(this@MenuFragment, 13))
            btnExit.setOnClickListener(MenuClickListener(this@MenuFragment, 14))
            tvSpeciaTextGradienl.setOnClickListener(MenuClickListener(this@MenuFragment, 15))
            tvSubtitleTIme.setOnClickListener(MenuClickListener(this@MenuFragment, 16))
            tvSubBottomBar.setOnClickListener(MenuClickListener(this@MenuFragment, 17))

            // The weather follows the stored city.
            collectInViewModel(menuViewModel, menuViewModel.settings.cityFlow) { city: Int -> menuViewModel.runMenuWorker(city) }
            // Launched in the view model's scope, so this collection is not cancelled with the
            // view and keeps running until the view model is cleared.
            menuViewModel.viewModelScope.launch { menuViewModel.collectMenuSafely() }
            // Tied to this fragment through collectWhenStarted; each flow's values go to the load
            // method of the matching loader.
            collectWhenStarted(this@MenuFragment, menuViewModel.userFlow, UserProfileLoader(this@MenuFragment)::load)
            collectWhenStarted(this@MenuFragment, menuViewModel.weatherFlow, WeatherLoader(this@MenuFragment)::load)
            collectWhenStarted(this@MenuFragment, menuViewModel.currencyFlow, CurrencyLoader(this@MenuFragment)::load)
            // Observed with viewLifecycleOwner, so the observer is removed when the view is
            // destroyed; events pass through DelegatingCallback to MenuStateHandler with index 1.
            menuViewModel.stateEvent.observe(viewLifecycleOwner, DelegatingCallback(MenuStateHandler(this@MenuFragment, 1), 7))
        }
    }

    /**
     * Reverse of the isEnabled layout in onResume: hides clExpand, shows btnImgText, and draws a
     * grey person icon, cropped to a circle, over the task background colour.
     */
    fun showGuestState() {
        binding.run {
            clExpand.visibility = View.GONE
            btnImgText.visibility = View.VISIBLE
            btnImage.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_color_task))
            Glide.with(btnImage.context).load(R.drawable.ic_person_gray_dev).circleCrop().into(btnImage)
        }
    }

    fun showMessage(message: String) {
        // The string is passed unchanged to openUrl with the hosting activity; requireActivity
        // throws if the fragment is not attached.
        openUrl(requireActivity(), message)
    }
}
