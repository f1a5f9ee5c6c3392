/*
 * Shows a paged list of top discussions in a RecyclerView, with a retry header and footer, a web
 * view, swipe-to-refresh and a shimmer placeholder. Each interval that the parent fragment's view
 * model emits through periodFlow goes to fetchInterval, which submits paging data to newsAdapter.
 * A swipe sets viewModel.refreshable and refreshes the adapter. The load-state listener then
 * drives the swipe spinner instead of the shimmer. Each resume reloads the web view's page.
 */
package app.evrirel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import app.core.setupWebView
import app.core.showLoadError
import app.discussion.ui.DiscussionViewModel
import app.handlers.ItemClickHandler
import app.home.HomeViewModel
import app.paging.LoadingStateAdapter as RetryLoadStateAdapter
import app.ui.binding.WebFeedBinding
import app.di.KoinHelper
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.core.collectWhenStarted
import kz.lorvenia.tengrinewskotlin.data.enums.PageType

class EvriRelFragment : Fragment() {
    // The binding class is inflated through its static method "a"
    internal val binding: WebFeedBinding by lazy {
        // The first access, from onCreateView, inflates the views.
        WebFeedBinding.inflate(layoutInflater)
    }

    /**
     * Resolved once from this fragment's Koin scope, with PagerFactory supplying PageType.Top as
     * the parameter.
     */
    internal val newsAdapter: NewsAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinHelper.getScope(this).get(NewsAdapter::class, null, PagerFactory)
    }
    internal val viewModel: EvriRelViewModel by viewModel()
    /**
     * Scoped to the parent fragment, so requireParentFragment throws IllegalStateException if this
     * fragment is not nested in one.
     */
    internal val appConfig: DiscussionViewModel by viewModel(ownerProducer = { requireParentFragment() })
    internal val userSettings: HomeViewModel by activityViewModel()

    /**
     * Kept so a later onViewCreated can detach the previous listener first. The adapter outlives
     * the view, so without this, listeners would pile up.
     */
    private var loadStateListener: ((CombinedLoadStates) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        with(binding) {

            webView.setupWebView("TopDiscuss");
            swipeRefreshLayout.setOnRefreshListener {
                // Set before refresh so the listener shows the swipe spinner rather than hiding
                // the list behind the shimmer.
                viewModel.refreshable = true
                newsAdapter.refresh()
            }

            recyclerView.setHasFixedSize(false)
            recyclerView.adapter = newsAdapter.withLoadStateHeaderAndFooter(
                RetryLoadStateAdapter { newsAdapter.retry() },
                RetryLoadStateAdapter { newsAdapter.retry() }
            )
            newsAdapter.listener = ItemClickHandler(1, this@EvriRelFragment)
            loadStateListener?.let { newsAdapter.removeLoadStateListener(it) }
            val onLoadStates: (CombinedLoadStates) -> Unit = { loadStates ->
                val isLoading = loadStates.source.refresh is LoadState.Loading
                // A non-refreshable list swaps in the shimmer, while a refreshable one shows only
                // the swipe spinner.
                if (!viewModel.refreshable) {
                    shimmerLayout.visibility = if (isLoading) View.VISIBLE else View.GONE
                    swipeRefreshLayout.visibility = if (!isLoading) View.VISIBLE else View.GONE
                } else {
                    swipeRefreshLayout.isRefreshing = isLoading
                }
                showLoadError(requireContext(), loadStates)
            }
            newsAdapter.addLoadStateListener(onLoadStates)
            loadStateListener = onLoadStates

            collectWhenStarted(this@EvriRelFragment, appConfig.periodFlow) { fetchInterval(this@EvriRelFragment, it) }
        }
    }

    override fun onCreateView(i: LayoutInflater, p: ViewGroup?, s: Bundle?): View = binding.rootView

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the page reloads each time the fragment returns to the
        // foreground.
        binding.webView.loadUrl(PageType.Top.analyticsEvent.url);
    }
}
