package kz.lorvenia.tengrinewskotlin.ui.menu_container.press_release

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.cachedIn
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.internal.measurement.k1_2
import app.ui.binding.ShimmerListBinding2
import app.home.HomeViewModel
import kz.lorvenia.tengrinewskotlin.data.enums.ProjectType
import loadstate.LoadingStateAdapter
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import pressrelease.PressReleaseAdapter
import pressrelease.PressReleaseViewModel

class PressReleaseFragment: Fragment() {

    private val binding by lazy { ShimmerListBinding2.inflate(layoutInflater) }
    private val adapter by lazy { PressReleaseAdapter() }
    private val viewModel: HomeViewModel by activityViewModel()
    /**
     * Scoped to this fragment. Opening an item goes through the activity-shared HomeViewModel
     * instead.
     */
    private val feedViewModel: PressReleaseViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.refreshLayout.let {
            it.setOnRefreshListener {
                feedViewModel.reload()
            }
        }

        binding.recyclerView.let {
            it.setHasFixedSize(false)
            val layoutManager = LinearLayoutManager(requireContext())
            it.layoutManager = layoutManager
        }
        // The concatenated adapter must be the one attached; header and footer retry the whole
        // paging adapter.
        adapter.withLoadStateHeaderAndFooter(
            LoadingStateAdapter { adapter.retry() },
            LoadingStateAdapter { adapter.retry() },
        ).let { binding.recyclerView.adapter = it }
        adapter.onItemClick = { news -> viewModel.openNews(news) }
        // Only refresh drives the spinner. Footer appends show their own loading state.
        adapter.addLoadStateListener { binding.refreshLayout.isRefreshing = it.refresh is LoadState.Loading }

        feedViewModel.needsRefresh = false

        // Paged press releases, cached in the view model's scope
        val pressReleases = feedViewModel.repository
            .getNews(ProjectType.PRESS_RELEASE)
            .cachedIn(feedViewModel.viewModelScope)
        k1_2.a(this, pressReleases) { adapter.submitData(it) }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

}
