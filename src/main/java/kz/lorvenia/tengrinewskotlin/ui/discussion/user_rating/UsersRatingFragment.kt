/*
 * Shows a paged user rating list in a swipe-to-refresh RecyclerView placed inside a parent
 * discussion screen. Each period emitted by the parent's DiscussionViewModel is passed to a
 * RatingDataSource. The adapter's load states drive both the refresh spinner and a
 * RatingUpdateHandler. Adapter, binding and handlers are lazy fields of the fragment, so they
 * outlive a destroyed view. Listeners are therefore added in onViewCreated and removed in
 * onDestroyView, which keeps one registration per view.
 */
package kz.lorvenia.tengrinewskotlin.ui.discussion.user_rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import app.ui.binding.FragmentUsersRatingBinding
import app.core.collectWhenStarted
import app.discussion.ui.DiscussionViewModel
import app.home.HomeViewModel
import app.rating.ui.RatingUpdateHandler
import app.rating.ui.RatingViewModel
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import app.paging.LoadingStateAdapter
import app.rating.ui.RatingAdapter
import app.core.setupWebView
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class UsersRatingFragment : Fragment() {

    val binding by lazy {
        FragmentUsersRatingBinding.inflate(layoutInflater)
    }

    val adapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RatingAdapter()
    }

    // The period is chosen on the parent discussion screen
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<DiscussionViewModel>(ownerProducer = { requireParentFragment() })
    }

    val ratingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<RatingViewModel>()
    }

    private val ratingDataSource by lazy(LazyThreadSafetyMode.NONE) {
        RatingDataSource(this)
    }

    val dataSource: HomeViewModel by activityViewModel()

    /**
     * Keeps the spinner in step with paging: it shows only while the refresh load state is
     * Loading, so it also stops after a failed refresh.
     */
    private val refreshStateListener: (CombinedLoadStates) -> Unit = { loadState ->
        binding.swipeRefreshLayout.isRefreshing = loadState.refresh is LoadState.Loading
    }

    private val loadStateHandler by lazy(LazyThreadSafetyMode.NONE) {
        RatingUpdateHandler(this, 1)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        binding.webView.setupWebView("UserRating")

        // Flags the refresh on the rating view model before asking the adapter to reload from the
        // start.
        binding.swipeRefreshLayout.setOnRefreshListener {
            ratingViewModel.isRefreshing = true
            adapter.refresh()
        }

        binding.recyclerView.setHasFixedSize(false)
        // The header and footer rows both retry the adapter's last failed load when tapped.
        binding.recyclerView.adapter = adapter.withLoadStateHeaderAndFooter(
            LoadingStateAdapter { adapter.retry() },
            LoadingStateAdapter { adapter.retry() }
        )

        adapter.clickListener = RatingUpdateHandler(this, RatingUpdateHandler.KEY_ONE_ITEM_CLICK)

        adapter.addLoadStateListener(refreshStateListener)
        adapter.addLoadStateListener(loadStateHandler)

        collectWhenStarted(this, viewModel.periodFlow) {
            ratingDataSource.setPeriod(it, false)
        }

    }

    override fun onDestroyView() {
        // The adapter lives as long as the fragment, so without these removals a recreated view
        // would register each listener a second time.
        adapter.removeLoadStateListener(refreshStateListener)
        adapter.removeLoadStateListener(loadStateHandler)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Loads the rating page's analytics URL on every resume, not only the first one.
        binding.webView.loadUrl(PageType.Rating.analyticsEvent.url)
    }
}
