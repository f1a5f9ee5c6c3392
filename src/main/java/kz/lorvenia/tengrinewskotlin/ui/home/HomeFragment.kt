/*
 * Runs the home screen: a ViewPager2 of HomePagerAdapter pages, titled from Home2ViewModel.pages
 * and linked to a tab strip, with header buttons for the profile, closing and an animated move to
 * category editing. setupViewPager must run before anything touches pagerAdapter, because it is
 * lateinit and the updateFlow and languageFlow collectors call notifyDataSetChanged on it.
 * onResume applies a pending page from the activity-wide HomeViewModel once, then colours the
 * status bar and container from the current page type. The mediator and tab listener are kept in
 * fields so that onDestroyView can undo them, since the lazy binding and its tab strip survive
 * view recreation.
 */
package kz.lorvenia.tengrinewskotlin.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.ImageTabBinding
import app.core.collectWhenStarted
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.home2.Home2ViewModel
import app.home2.HomePagerAdapter
import kz.lorvenia.tengrinewskotlin.NavGraphDirections
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.model.Language
import app.home.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class HomeFragment : Fragment() {

    private val binding by lazy {
        ImageTabBinding.inflate(layoutInflater)
    }

    val viewPager: ViewPager2 by lazy {
        binding.viewPager
    }

    /**
     * Assigned only in setupViewPager; reading it before that throws.
     */
    private lateinit var pagerAdapter: HomePagerAdapter

    private var tabLayoutMediator: TabLayoutMediator? = null

    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    val homeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<Home2ViewModel>()
    }

    private val mainViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getActivityViewModel<HomeViewModel>()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViewPager()

        binding.secondImage.isVisible = !mainViewModel.isEnabled
        binding.firstImage.run {
            isVisible = mainViewModel.isEnabled
            setOnClickListener {
                binding.container.run {
                    tag = R.color.black
                    setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.black))
                }
                mainViewModel.selectPage(PageType.Profile)
            }
        }

        binding.secondImage.setOnClickListener {
            mainViewModel.selectPage(PageType.Profile)
        }

        binding.closeButton.setOnClickListener {
            if (!findNavController().navigateUp()) requireActivity().finish()
        }

        binding.menuButton.setOnClickListener {
            val navOptions = NavOptions.Builder().run {
                setEnterAnim(R.anim.from_left)
                setExitAnim(R.anim.to_right)
                setPopEnterAnim(R.anim.from_right)
                setPopExitAnim(R.anim.to_left)
                build()
            }
            findNavController().navigate(
                NavGraphDirections.actionGlobalNavigationEditCategory(),
                navOptions
            )
        }

        // Runs after setupViewPager, because the tabs adjusted here exist only once the mediator
        // has been attached.
        binding.tabLayout.apply {
            // Let the first tab take its content width instead of an equal share
            val viewGroup: LinearLayout =
                (getChildAt(0) as LinearLayout).getChildAt(0) as LinearLayout
            (viewGroup.layoutParams as LinearLayout.LayoutParams).run {
                weight = 0f
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                viewGroup.layoutParams = this
            }
            // Stored in tabSelectedListener so that onDestroyView can remove this exact instance.
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    viewPager.currentItem = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            }.also { tabSelectedListener = it })
        }

        collectWhenStarted(this, homeViewModel.updateFlow) {
            pagerAdapter.notifyDataSetChanged()
        }
        collectWhenStarted(this, mainViewModel.languageFlow, ::setLanguage)
    }

    /**
     * Creates a fresh adapter tied to the current view lifecycle, so it is called once per created
     * view, from onViewCreated.
     */
    fun setupViewPager() {
        pagerAdapter =
            HomePagerAdapter(
                childFragmentManager,
                viewLifecycleOwner.lifecycle,
                homeViewModel.pages
            )
        viewPager.adapter = pagerAdapter
        viewPager.isUserInputEnabled = true
        // attach() builds one tab per adapter item and titles each one from the strId of the page
        // at that position.
        tabLayoutMediator = TabLayoutMediator(binding.tabLayout, viewPager) { tab, position ->
            tab.text = getString(homeViewModel.pages[position].strId)
        }.also { it.attach() }
        (binding.tabLayout.getChildAt(0) as? LinearLayout)?.apply {
            val lastTab = getChildAt(childCount - 1)
            val lp = (lastTab.layoutParams as LinearLayout.LayoutParams)
            lp.rightMargin = 30
            lastTab.layoutParams = lp
        }
    }

    private fun setLanguage(language: Language) {
        // The language value is unused; any change rebuilds the pages.
        pagerAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        if (mainViewModel.pageType != null) {
            // Copied before the field is cleared, since the posted jump runs 100 ms later; a page
            // missing from pages gives index -1, which ViewPager2 clamps to 0.
            val pageType = mainViewModel.pageType!!
            viewPager.postDelayed({
                viewPager.currentItem = homeViewModel.pages.indexOf(pageType)
            }, 100)

            // Cleared so the pending page is applied on one resume only.
            mainViewModel.pageType = null
        }
        // Falls back to the splash background colour when the home model has no page type; the
        // same colour goes to the status bar and the container.
        val colorsId = homeViewModel.pageType?.color ?: R.color.colorSplashBackground
        activity?.let {
            it.window.statusBarColor = ContextCompat.getColor(it, colorsId)
        }
        binding.container.setBackgroundColor(ContextCompat.getColor(requireContext(), colorsId))
        super.onResume()
    }

    override fun onDestroyView() {
        // The binding outlives the view, so the mediator is detached and the listener removed
        // here; otherwise the next onViewCreated would stack a second set on the same tab strip.
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        tabSelectedListener?.let { binding.tabLayout.removeOnTabSelectedListener(it) }
        tabSelectedListener = null
        super.onDestroyView()
    }

}
