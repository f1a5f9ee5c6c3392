/*
 * Search dialog with two result views: a news list, and an answer view that shows text content
 * above a horizontal list of links. The search language is first taken from the home view model.
 * Two shared flows are then collected: newsStateFlow reruns the current search text, and
 * projectStateFlow fills the answer view or shows nothing found. setLoading, updateVisibility and
 * showNothingFound switch layouts on one binding. The extension properties at the end map this
 * screen's names onto the binding's generic fields.
 */
package kz.lorvenia.tengrinewskotlin.ui.common.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.collectWhenStarted
import app.home.HomeViewModel
import app.news.ProjectStateCollector
import app.news.SmartSearchClickListener
import app.news.SearchResultHandler
import app.util.AndroidUtils
import app.ui.binding.ShimmerListBinding
import app.ui.base.DialogFragmentBase
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.data.enums.LanguageType
import app.ui.listeners.ToggleListener
import news.ui.MainNewsAdapter
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.news.NewsListAdapter
import app.news.SearchViewModel
import app.core.CharLimitWatcher
import app.core.ItemDiffCallback
import app.core.SearchTextWatcher

class SmartSearchFragment : DialogFragmentBase() {

    val binding by lazy { ShimmerListBinding.inflate(layoutInflater) }
    val adapter by lazy { MainNewsAdapter() }
    /**
     * Holds the answer's links in the horizontal row. Its diff callback decides which items
     * submitList treats as unchanged.
     */
    private val listAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NewsListAdapter(ItemDiffCallback(1)) }
    val homeViewModel: HomeViewModel by activityViewModel()
    val viewModel: SearchViewModel by activityViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            newsResults.setHasFixedSize(false)
            newsResults.adapter = adapter
            adapter.onNewsClick = { SearchResultHandler(this@SmartSearchFragment, 1)(it) }

            adapter.addLoadStateListener {
                SearchResultHandler(this@SmartSearchFragment, 2)(it)
            }

            listLayout.adapter = listAdapter
            // Horizontal, not reversed. setHasFixedSize(true) tells RecyclerView that the row's
            // own size does not change with its contents.
            listLayout.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            listLayout.setHasFixedSize(true)
            listAdapter.itemClickHandler = {
                SearchResultHandler(this@SmartSearchFragment, 3)(it)
            }

            showSearchType.setOnCheckedChangeListener(ToggleListener(2, this@SmartSearchFragment))
            etSearch.addTextChangedListener(SearchTextWatcher(2, this@SmartSearchFragment))
            // The query is searched once typing pauses.
            etSearch.addTextChangedListener(CharLimitWatcher {
                SearchResultHandler(this@SmartSearchFragment, 4)(it)
            })
            pages.setOnClickListener(SmartSearchClickListener(this@SmartSearchFragment, 0))
            date.setOnClickListener(SmartSearchClickListener(this@SmartSearchFragment, 3))
            sort.setOnClickListener {
            }
            clearVoiceSearch.setOnClickListener(View.OnClickListener {
                etSearch.setText("")
            })
            cancel.setOnClickListener(View.OnClickListener {
                dismiss()
            })
        }

        AndroidUtils.reportEvent("search_opened")
        // Falls back to Russian when the home view model has no language or its languageType is
        // null, so the language set here is never null.
        viewModel.languageType = homeViewModel.language?.languageType ?: LanguageType.RUSSIAN
        collectWhenStarted(this, viewModel.newsStateFlow) {
            // A project picked in the filter: the question is asked again of that project's site.
            SearchResultHandler(this@SmartSearchFragment, 4)(viewModel.searchText)
        }
        collectWhenStarted(this, viewModel.projectStateFlow) {
            // The AI search's answer and its sources (news); no sources is nothing found.
            setLoading(false)
            // A null answer, null links and empty links all lead to showNothingFound. The else
            // branch runs only with a non-null answer, which is what lets the !! hold.
            val answer = it.data
            if (answer?.links.isNullOrEmpty()) showNothingFound() else {
                binding.footerText.text = answer!!.content
                listAdapter.submitList(answer.links)
                // Shows the answer and hides nothing-found; loading was already switched off
                // above.
                updateVisibility(true, false)
            }
        }

        // Launched in lifecycleScope, so it is cancelled only when the fragment itself is
        // destroyed.
        lifecycleScope.launch {
            ProjectStateCollector(this@SmartSearchFragment)(this)
        }
    }

    override fun getTheme(): Int {
        return 2132017592
    }

    /**
     * Starting a load shows the shimmer and hides the empty, news and answer layouts. Ending a
     * load only hides the shimmer, leaving the caller to choose what to show. Because searchEmpty
     * and smartNothingFoundLayout are one view, loading also hides nothing-found.
     */
    fun setLoading(isLoading: Boolean) {
        binding.apply {
            if (isLoading) {
                placeholderShimmer.visibility = View.VISIBLE
                searchEmpty.visibility = View.GONE
                searchNewsLayout.visibility = View.GONE
                smartSearchResultLayout.visibility = View.GONE
                return@apply
            }
            placeholderShimmer.visibility = View.GONE
        }
    }

    /**
     * Shows or hides the smart search result and its nothing-found layout.
     */
    fun updateVisibility(showResult: Boolean, showNothingFound: Boolean) {
        binding.apply {
            smartSearchResultLayout.visibility = if (showResult) View.VISIBLE else View.GONE
            smartNothingFoundLayout.visibility = if (showNothingFound) View.VISIBLE else View.GONE
        }
    }

    /**
     * Gives the same visible result as updateVisibility(false, true).
     */
    fun showNothingFound() {
        binding.apply {
            smartNothingFoundLayout.visibility = View.VISIBLE
            smartSearchResultLayout.visibility = View.GONE
            // searchEmpty is the same view as smartNothingFoundLayout, so it stays shown.
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Same window setup as in the plain search dialog: the dialog already exists at this
        // point, so its attributes can be edited.
        val attributes = dialog?.window?.attributes
        if (attributes != null) {
            // Window enter/exit animation style
            attributes.windowAnimations = 2132017497
        }
        return binding.root
    }
}

// The names this screen's code reads on its binding (fragment_smart_search)
private val ShimmerListBinding.newsResults get() = listView
private val ShimmerListBinding.listLayout get() = gridView
private val ShimmerListBinding.showSearchType get() = toggleSwitch
private val ShimmerListBinding.etSearch get() = searchField
private val ShimmerListBinding.pages get() = searchButton
private val ShimmerListBinding.date get() = actionButton
/**
 * Shares footerText, the view that the answer content is also written into.
 */
private val ShimmerListBinding.sort get() = footerText
private val ShimmerListBinding.clearVoiceSearch get() = iconImage
private val ShimmerListBinding.cancel get() = closeButton
private val ShimmerListBinding.placeholderShimmer get() = shimmerLayout
/**
 * contentLayout backs both searchEmpty and smartNothingFoundLayout, so changing visibility under
 * either name changes the same view.
 */
private val ShimmerListBinding.searchEmpty get() = contentLayout
private val ShimmerListBinding.searchNewsLayout get() = emptyLayout
private val ShimmerListBinding.smartSearchResultLayout get() = scrollView
private val ShimmerListBinding.smartNothingFoundLayout get() = contentLayout
