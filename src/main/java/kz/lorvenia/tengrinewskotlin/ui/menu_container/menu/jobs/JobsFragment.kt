/*
 * Lists job postings page by page from the repository's jobs paging source, with pull-to-refresh.
 * A tap stores the job on the activity-scoped view model and navigates to the details screen,
 * which reads it from there. The swipe spinner follows the adapter's refresh load state, and every
 * PagingData emitted by the cached flow is submitted to the adapter.
 */
package kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.jobs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.collectWhenStarted
import app.ui.binding.RecyclerShimmerBinding
import jobs.JobsAdapter
import app.news.observers.WeatherCitiesViewModel
import app.news.observers.getJobsPagingSource
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.util.AndroidUtils
import app.navigation.navController
import app.navigation.navigateTo
import kz.lorvenia.tengrinewskotlin.R

class JobsFragment : Fragment() {

    val binding by lazy { RecyclerShimmerBinding.inflate(layoutInflater) }
    private val adapter by lazy { JobsAdapter() }
    private val viewModel: WeatherCitiesViewModel by activityViewModel()
    /**
     * Kept as a single field instance so that the same listener can be removed and added again.
     * The spinner turns on only while refresh is Loading, so append loads at the list end do not
     * show it.
     */
    private val loadStateListener: (CombinedLoadStates) -> Unit =
        { binding.swipeRefresh.isRefreshing = it.refresh is LoadState.Loading }

    // Paged jobs, cached in the view model's scope and built once per fragment.
    // Page size 8. Paging's defaults then give a prefetch distance of 8 and an initial load of
    // 24 items.
    private val jobs by lazy {
        Pager(PagingConfig(8)) { viewModel.repository.getJobsPagingSource() }.flow
            .cachedIn(viewModel.viewModelScope)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.swipeRefresh.let {
            it.setOnRefreshListener {
                // The flag is set before adapter.refresh(), which invalidates the data and reloads
                // from the first page.
                viewModel.isRefreshing = true
                adapter.refresh()
            }
        }

        binding.recyclerView.let {
            it.setHasFixedSize(false)
            val layoutManager = LinearLayoutManager(requireContext())
            it.layoutManager = layoutManager
            it.adapter = adapter
        }

        // Stored on the shared WeatherCitiesViewModel, where JobDetailsFragment, opened next, reads it.
        adapter.onItemClick = { job -> viewModel.selectedJob = job; navController().navigateTo(R.id.jobDetailsFragment) }
        // The adapter is created lazily and survives view recreation, so removing the listener
        // before adding it keeps exactly one registration each time onViewCreated runs.
        adapter.removeLoadStateListener(loadStateListener)
        adapter.addLoadStateListener(loadStateListener)

        // The flag is reset on every view creation, whatever state a previous swipe left behind.
        viewModel.isRefreshing = false

        collectWhenStarted(this, jobs) { adapter.submitData(it) }

        // Reported each time onViewCreated runs.
        AndroidUtils.reportEvent("menu_jobs_clicked")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

}
