/*
 * Shows paged notifications from the fragment-scoped FallbackViewModel, with pull-to-refresh and
 * retrying loading rows at the top and bottom. A tapped notification is converted to a news model
 * and opened through the activity-scoped HomeViewModel. The language code is passed to the adapter
 * before any page is submitted.
 */
package kz.lorvenia.tengrinewskotlin.ui.menu_container.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.FeedListBinding
import app.home.HomeViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.fallback.FallbackViewModel
import app.paging.LoadingStateAdapter
import notifications.NotificationsAdapter
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationsFragment: Fragment() {

    private val binding by lazy { FeedListBinding.inflate(layoutInflater) }
    private val homeViewModel: HomeViewModel by activityViewModel()
    private val feedViewModel: FallbackViewModel by viewModel()

    private val adapter by lazy { NotificationsAdapter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The flag is set before refresh(), which reloads the list from its first page.
        binding.refreshLayout.setOnRefreshListener {
            feedViewModel.isRefreshing = true
            adapter.refresh()
        }

        binding.recyclerView.let {
            it.setHasFixedSize(false)
            val layoutManager = LinearLayoutManager(requireContext())
            it.layoutManager = layoutManager
        }

        // This is null when HomeViewModel has no language, because of the safe call.
        adapter.languageCode = homeViewModel.language?.code
        // withLoadStateHeaderAndFooter returns a concatenated adapter. The RecyclerView gets this
        // wrapper: the header reflects prepend state, the footer reflects append state, and either
        // one's retry re-attempts the failed load.
        adapter.withLoadStateHeaderAndFooter(
            LoadingStateAdapter { adapter.retry() },
            LoadingStateAdapter { adapter.retry() }
        ).let { binding.recyclerView.adapter = it }
        adapter.let {
            it.onItemClick = { notification -> homeViewModel.openNews(notification.toMainNewsModel()) }
            // The spinner follows only the refresh state; appends are shown by the footer row.
            it.addLoadStateListener { loadStates ->
                binding.refreshLayout.isRefreshing = loadStates.refresh is LoadState.Loading
            }
        }

        // The flag is reset on each view creation.
        feedViewModel.isRefreshing = false

        // collectLatest drops the submission of an older PagingData once a newer one arrives. The
        // collection runs on the view lifecycle's lifecycleScope.
        viewLifecycleOwner.lifecycleScope.launch {
            feedViewModel.notifications.collectLatest { adapter.submitData(it) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

}
