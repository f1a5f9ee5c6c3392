/*
 * Shows the popular news from ForYouViewModel.popularNews in a paged, swipe-to-refresh list with
 * its header hidden. Tapping an item stores its link on the activity-wide HomeViewModel and opens
 * the news details destination. Each language emission reloads the list.
 */
package kz.lorvenia.tengrinewskotlin.ui.foryou.popular

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import app.ui.binding.NewsListBinding
import app.core.collectWhenResumed
import news.ui.MainNewsAdapter
import app.home.HomeViewModel
import app.core.collectWhenStarted
import foryou.support.ForYouViewModel
import kz.lorvenia.tengrinewskotlin.R
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PopularFragment : Fragment() {

    private val binding by lazy {
        NewsListBinding.inflate(layoutInflater)
    }

    private val adapter by lazy {
        MainNewsAdapter()
    }

    /**
     * Shows the refresh spinner only while the refresh load state is Loading.
     */
    private val loadStateListener: (CombinedLoadStates) -> Unit = { loadState ->
        binding.refreshLayout.isRefreshing = loadState.refresh is LoadState.Loading
    }

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getActivityViewModel<HomeViewModel>()
    }

    private val pageViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<ForYouViewModel>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.headerBinding.root.visibility = View.GONE
        binding.refreshLayout.setOnRefreshListener {
            adapter.refresh()
        }

        binding.recyclerView.setHasFixedSize(false)
        binding.recyclerView.adapter = adapter
        // The link goes onto the activity-scoped model before navigating, so it outlives this
        // fragment.
        adapter.onNewsClick = { link ->
            viewModel.mainNews = link
            findNavController().navigate(R.id.newsDetailsFragment)
        }
        // The adapter and listener stay the same instances across view recreations, so removing
        // first keeps the listener registered only once.
        adapter.removeLoadStateListener(loadStateListener)
        adapter.addLoadStateListener(loadStateListener)

        // Each PagingData emitted by the flow replaces what the adapter shows.
        collectWhenStarted(this, pageViewModel.popularNews) { adapter.submitData(it) }

        // The emitted language is ignored; any change triggers a full reload.
        collectWhenResumed(this, viewModel.languageFlow) {
            adapter.refresh()
        }
    }
}
