/*
 * Hosts the swipeable feed pages of the for-you screen in a ViewPager2 linked to a tab strip, with
 * header buttons for the profile, closing and category editing. Page selection reaches the pager
 * from three sources: the activity-wide HomeViewModel's pageFlow, the feed model's positionFlow,
 * and a one-shot pageType read in onResume. Language changes and the feed model's updateFlow both
 * rebuild the pages through notifyDataSetChanged. Back presses while this fragment is started
 * finish the whole activity.
 */
package kz.lorvenia.tengrinewskotlin.ui.foryou

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.ImageTabBinding
import app.core.collectAll
import app.core.collectWhenStarted
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import foryou.support.ForYouViewModel
import app.home2.HomePagerAdapter
import kz.lorvenia.tengrinewskotlin.NavGraphDirections
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.model.Language
import app.home.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ForYouFragment : Fragment() {

    private val binding by lazy {
        ImageTabBinding.inflate(layoutInflater)
    }

    private val viewPager: ViewPager2 by lazy {
        binding.viewPager
    }

    val feedViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<ForYouViewModel>()
    }

    val mainViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getActivityViewModel<HomeViewModel>()
    }

    /**
     * Built on first use with viewLifecycleOwner, so it must first be read while the view exists;
     * onViewCreated does this when it assigns the pager adapter.
     */
    private val pagerAdapter by lazy {
        HomePagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, feedViewModel.pages)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Init adapter
        viewPager.adapter = pagerAdapter

        // Enable user swipe
        viewPager.isUserInputEnabled = true

        // Attach viewPager to tab layout
        TabLayoutMediator(binding.tabLayout, viewPager) { tab, position ->
            tab.text = getString(
                when (position) {
                    0 -> R.string.latest_news
                    1 -> R.string.foryou
                    2 -> R.string.guide
                    3 -> R.string.analytics
                    else -> R.string.popular
                }
            )
        }.attach()

        // Exactly one of the two profile images is visible, chosen by isEnabled.
        binding.secondImage.isVisible = !mainViewModel.isEnabled
        binding.firstImage.run {
            isVisible = mainViewModel.isEnabled
            setOnClickListener {
                // Records the applied colour resource on the container's tag next to the
                // background it sets.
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
            // navigateUp returns false when there is nothing to go back to, so the activity is
            // closed instead.
            if (!findNavController().navigateUp()) requireActivity().finish()

        }

        binding.menuButton.setOnClickListener {
            findNavController().navigate(NavGraphDirections.actionGlobalNavigationEditCategory())
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let { viewPager.currentItem = it.position }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        collectWhenStarted(this, mainViewModel.pageFlow, ::navigateViewPager)
        collectWhenStarted(this, mainViewModel.languageFlow, ::setLanguageTop)

        collectWhenStarted(this, feedViewModel.updateFlow) {
            pagerAdapter.notifyDataSetChanged()
        }
        collectAll(this, feedViewModel.positionFlow) {
            // Passing false switches pages without the smooth-scroll animation.
            viewPager.setCurrentItem(it, false)
        }

        // Tied to this fragment's lifecycle, so the callback is dropped when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            requireActivity().finish()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        return binding.root
    }

    private fun navigateViewPager(pageType: PageType) {
        // indexOf gives -1 for a page that is not in the list, and ViewPager2 clamps that to the
        // first page.
        viewPager.currentItem = feedViewModel.pages.indexOf(pageType)
    }

    private fun setLanguageTop(language: Language) {
        // The language value is not read; any emission simply rebuilds the pages.
        pagerAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        if (mainViewModel.pageType != null) {
            // Copied to a local before the field is cleared, because the posted jump runs 100 ms
            // later.
            val pageType = mainViewModel.pageType!!
            viewPager.postDelayed({
                navigateViewPager(pageType)
            }, 100)

            // Cleared so a pending page is applied once and not again on the next resume.
            mainViewModel.pageType = null
        }
        activity?.let {
            it.window.statusBarColor = ContextCompat.getColor(it, R.color.colorSplashBackground)
        }
        binding.container.run {
            tag = R.color.colorSplashBackground
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorSplashBackground))
        }

    }
}
