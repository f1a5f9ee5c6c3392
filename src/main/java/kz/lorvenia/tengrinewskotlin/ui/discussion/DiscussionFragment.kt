/*
 * Hosts a tabbed ViewPager2 whose pages and tab titles both come from
 * DiscussionViewModel.pageTypes(). The header holds a period title and two images that switch
 * between pages 0 and 1. Tapping the title opens SelectPeriodBottomFragment. Its choice returns as
 * the "selected_period" result on the activity's fragment manager and goes to
 * viewModel.selectPeriod, and periodFlow emissions refresh the title. Other view-model flows
 * switch the current page or refresh the pager. Back returns to page 0 before finishing the
 * activity, and onDestroyView detaches the mediator created in setupTabs.
 */
package kz.lorvenia.tengrinewskotlin.ui.discussion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ui.binding.TabPagerBinding
import app.core.collectWhenStarted
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.discussion.ui.DiscussionViewModel
import app.home.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.home2.HomePagerAdapter
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.ui.common.period.SelectPeriodBottomFragment

/**
 *  Пагинируемый экран с разделами.
 */
class DiscussionFragment : Fragment() {
    
    val binding by lazy { TabPagerBinding.inflate(layoutInflater) }
    val viewModel: DiscussionViewModel by viewModel()
    val dataSource: HomeViewModel by activityViewModel()
    /**
     * The pager adapter is built once from pageTypes(), and setupTabs reads the same function for
     * tab titles, so both must yield the same order.
     */
    private val pagerAdapter by lazy { HomePagerAdapter(childFragmentManager, lifecycle, viewModel.pageTypes() as ArrayList<PageType>) }
    private val viewPager by lazy { binding.viewPager }
    /**
     * Kept so that onDestroyView can detach it.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null
    
    override fun onStart() {
        super.onStart()

        activity?.let {
            // Recolors the status bar on every start.
            it.window.statusBarColor = ContextCompat.getColor(it, 2131034695)
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The adapter must be set before setupTabs, because TabLayoutMediator.attach throws if the
        // ViewPager2 has no adapter.
        viewPager.adapter = pagerAdapter
        viewPager.isUserInputEnabled = true

        setupTabs()

        // Extra right margin for the last tab
        binding.tabLayout.apply {
            (getChildAt(0) as? LinearLayout)?.let {
                // The tab layout's first child is the strip of tab views. This runs after
                // setupTabs has created the tabs and gives only the last one a right margin of 30
                // pixels.
                it.getChildAt(it.childCount - 1).layoutParams = (it.getChildAt(it.childCount - 1).layoutParams as LinearLayout.LayoutParams).apply {
                    rightMargin = 30
                }
            }
        }

        // Exactly one of the two images is visible, depending on myCommentsEnabled.
        binding.secondImage.visibility = if (viewModel.myCommentsEnabled) View.GONE else View.VISIBLE
        binding.firstImage.visibility = if (viewModel.myCommentsEnabled) View.VISIBLE else View.GONE
        binding.title.text = getString(viewModel.selectedPeriod.strId)

        // firstImage jumps to page 1 and secondImage to page 0.
        binding.firstImage.setOnClickListener { viewPager.currentItem = 1 }
        binding.secondImage.setOnClickListener { viewPager.currentItem = 0 }
        binding.title.setOnClickListener { childFragmentManager.selectPeriod(viewModel.selectedPeriod) }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            // Mirrors the tab's selected state onto the view at the same position in the strip. A
            // null tab returns without changes.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                (binding.tabLayout.getChildAt(0) as ViewGroup).getChildAt(tab?.position ?: return).apply { isSelected = true }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                (binding.tabLayout.getChildAt(0) as ViewGroup).getChildAt(tab?.position ?: return).apply { isSelected = false }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        
        collectWhenStarted(this, viewModel.periodFlow) {
            // The title is read from viewModel.selectedPeriod, not from the value the flow
            // emitted.
            binding.title.text = getString(viewModel.selectedPeriod.strId)
        }

        // With this fragment as lifecycle owner, results are delivered only while it is at least
        // started, and the listener is removed when it is destroyed.
        requireActivity().supportFragmentManager.setFragmentResultListener("selected_period", this) { _, result ->
            viewModel.selectPeriod(result)
        }

        // Each emission rebinds the pager's pages.
        collectWhenStarted(this, viewModel.commentReplyFlow) { pagerAdapter.notifyDataSetChanged() }
        // Each value is a page index.
        collectWhenStarted(this, viewModel.pageFlow) { viewPager.currentItem = it }

        // The callback follows this fragment's lifecycle, so it handles back only while the
        // fragment is started.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            if (viewPager.currentItem == 0) requireActivity().finish() else viewPager.currentItem = 0
        }
    }
    
    //region service methods
    private fun setupTabs() {

        viewModel.reload()

        // Position n shows the title of viewModel.pageTypes()[n], the list the pager was built from.
        tabLayoutMediator = TabLayoutMediator(binding.tabLayout, viewPager) { tab, position ->
            tab.text = when(val pageType = viewModel.pageTypes()[position]) {
                // MyComments is titled with R.string.comments instead of its own strId.
                PageType.MyComments -> getString(R.string.comments)
                else -> getString(pageType.strId)
            }
        }

        tabLayoutMediator?.attach()
    }
    //endregion

    override fun onDestroyView() {
        // Detaching stops the mediator from updating the tab layout, and clearing the listeners
        // drops the anonymous listener above, which captures the binding.
        tabLayoutMediator?.detach()
        binding.tabLayout.clearOnTabSelectedListeners()
        super.onDestroyView()
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root
}

// Opens the period picker on the given period; the choice comes back as the "selected_period"
// fragment result.
private fun FragmentManager.selectPeriod(period: IntervalType) {
    // The current period is passed under the same "selected_period" key that the result uses, and
    // the sheet is shown with the tag "select_period".
    SelectPeriodBottomFragment().apply { arguments = bundleOf("selected_period" to period) }
        .show(this, "select_period")
}
