package kz.lorvenia.tengrinewskotlin.ui.discussion.user_rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import app.ui.binding.WebRefreshBinding2
import app.core.collectWhenStarted
import app.discussion.ui.DiscussionViewModel
import app.home.HomeViewModel
import app.rating.ui.RatingLoader
import app.rating.ui.RatingUpdateHandler
import app.rating.ui.RatingViewModel
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import app.paging.LoadingStateAdapter
import app.rating.ui.RatingAdapter
import app.core.setupWebView
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class UsersRatingFragment : Fragment() {

    /**
     * The binding is lazy on the fragment instance, so onCreateView returns the same inflated root
     * each time it runs.
     */
    val binding by lazy {
        WebRefreshBinding2.inflate(layoutInflater)
    }

    val adapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RatingAdapter()
    }

    // The period is chosen on the parent discussion screen
    private val viewModel: DiscussionViewModel by viewModel(ownerProducer = { requireParentFragment() })

    val ratingViewModel: RatingViewModel by viewModel()

    val dataSource: HomeViewModel by activityViewModel()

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
            ratingViewModel.isRefreshing = true
            adapter.refresh()
        }

        binding.recyclerView.setHasFixedSize(false)
        // The header and footer each show load state, and both retry actions re-run the failed
        // page load on the same adapter.
        binding.recyclerView.adapter = adapter.withLoadStateHeaderAndFooter(
            LoadingStateAdapter { adapter.retry() },
            LoadingStateAdapter { adapter.retry() }
        )

        adapter.clickListener = RatingUpdateHandler(this, RatingUpdateHandler.KEY_ONE_ITEM_CLICK)

        // The swipe spinner follows only the refresh state; appends are shown by the footer
        // instead.
        adapter.addLoadStateListener { loadState ->
            binding.swipeRefreshLayout.isRefreshing = loadState.refresh is LoadState.Loading
        }

        collectWhenStarted(this, viewModel.periodFlow) {
            RatingLoader(this@UsersRatingFragment, it)(viewLifecycleOwner.lifecycleScope)
        }

    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the page is reloaded each time the fragment comes back to
        // the foreground.
        binding.webView.loadUrl(PageType.Rating.analyticsEvent.url)
    }
}
