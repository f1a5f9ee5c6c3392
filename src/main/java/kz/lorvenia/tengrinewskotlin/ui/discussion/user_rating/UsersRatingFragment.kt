package kz.lorvenia.tengrinewskotlin.ui.discussion.user_rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.paging.LoadState
import app.ui.binding.WebRefreshBinding2
import com.google.android.gms.internal.measurement.k1_2
import app.discussion.ui.DiscussionViewModel
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import loadstate.LoadingStateAdapter
import app.rating.ui.RatingAdapter
import utils.setupWebView

class UsersRatingFragment : Fragment() {

    /**
     * The binding is lazy on the fragment instance, so onCreateView returns the same inflated root
     * each time it runs.
     */
    private val binding by lazy {
        WebRefreshBinding2.inflate(layoutInflater)
    }

    private val adapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RatingAdapter()
    }

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        DiscussionViewModel()
    }

    private val ratingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        RatingViewModel(this)
    }

    private val ratingDataSource by lazy(LazyThreadSafetyMode.NONE) {
        RatingDataSource(this)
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

        binding.swipeRefreshLayout.setOnRefreshListener {
            adapter.refresh()
        }

        binding.recyclerView.setHasFixedSize(false)
        // The header and footer each show load state, and both retry actions re-run the failed
        // page load on the same adapter.
        binding.recyclerView.adapter = adapter.withLoadStateHeaderAndFooter(
            LoadingStateAdapter { adapter.retry() },
            LoadingStateAdapter { adapter.retry() }
        )

        adapter.clickListener = { userId ->
            ratingViewModel.followUser(userId)
        }

        // The swipe spinner follows only the refresh state; appends are shown by the footer
        // instead.
        adapter.addLoadStateListener { loadState ->
            binding.swipeRefreshLayout.isRefreshing = loadState.refresh is LoadState.Loading
        }

        k1_2.a(this, viewModel.periodFlow) {
            ratingDataSource.setPeriod(it, false)
        }

    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the page is reloaded each time the fragment comes back to
        // the foreground.
        binding.webView.loadUrl(PageType.Rating.analyticsEvent.url)
    }
}
