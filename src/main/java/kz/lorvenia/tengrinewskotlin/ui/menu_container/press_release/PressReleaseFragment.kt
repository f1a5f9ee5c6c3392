/*
 * Shows paged press releases from the repository's PRESS_RELEASE news flow, with pull-to-refresh
 * and retrying loading rows at the top and bottom. Click handling and load-state handling are each
 * delegated to a PressReleaseObserver built with this fragment. The load-state observer is kept in
 * a field so that onDestroyView can unregister it, which pairs every registration with a removal
 * for each view lifetime.
 */
package kz.lorvenia.tengrinewskotlin.ui.menu_container.press_release

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.cachedIn
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.collectWhenStarted
import app.ui.binding.ShimmerListBinding2
import app.home.HomeViewModel
import kz.lorvenia.tengrinewskotlin.data.enums.ProjectType
import app.paging.LoadingStateAdapter
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import press.release.news.NewsAdapter
import press.release.news.NewsAdapterFactory
import press.release.news.PressReleaseObserver
import press.release.news.PressReleaseViewModel

class PressReleaseFragment: Fragment() {

    val binding by lazy { ShimmerListBinding2.inflate(layoutInflater) }
    /**
     * Built once per fragment by NewsAdapterFactory, so the same adapter serves every recreated
     * view.
     */
    val adapter: NewsAdapter by lazy { NewsAdapterFactory() }
    val viewModel: HomeViewModel by activityViewModel()
    val feedViewModel: PressReleaseViewModel by viewModel()

    /**
     * Holds the listener registered in onViewCreated until onDestroyView; it is null while no view
     * exists.
     */
    private var loadStateListener: PressReleaseObserver? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.refreshLayout.let {
            it.setOnRefreshListener {
                feedViewModel.isRefreshing = true
                adapter.refresh()
            }
        }

        binding.recyclerView.let {
            it.setHasFixedSize(false)
            val layoutManager = LinearLayoutManager(requireContext())
            it.layoutManager = layoutManager
        }
        // The wrapper returned here is what the RecyclerView displays; the header shows prepend
        // state, the footer shows append state, and either one retries through the paging adapter.
        adapter.withLoadStateHeaderAndFooter(
            LoadingStateAdapter { adapter.retry() },
            LoadingStateAdapter { adapter.retry() },
        ).let { binding.recyclerView.adapter = it }
        adapter.clickListener = PressReleaseObserver(this, 0)
        // While refreshing only the spinner follows loading; otherwise the list and the shimmer
        // swap.
        loadStateListener = PressReleaseObserver(this, 1).also { adapter.addLoadStateListener(it) }

        // The flag is reset on every view creation.
        feedViewModel.isRefreshing = false

        // Paged press releases, cached in the view's lifecycle scope
        val pressReleases = feedViewModel.repository
            .getNewsFlow(ProjectType.PRESS_RELEASE)
            .cachedIn(viewLifecycleOwner.lifecycleScope)
        // The flow is built and cached again on each onViewCreated. Because it is cached in the
        // view's lifecycle scope, the cache lasts only as long as the view does.
        collectWhenStarted(this, pressReleases) { adapter.submitData(it) }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onDestroyView() {
        // Unregistered before super, and the field is then cleared, so a later call finds null and
        // removes nothing.
        loadStateListener?.let { adapter.removeLoadStateListener(it) }
        loadStateListener = null
        super.onDestroyView()
    }

}
