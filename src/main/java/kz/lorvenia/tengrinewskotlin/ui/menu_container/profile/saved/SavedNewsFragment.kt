/*
 * Shows a paged news list built like HistoryNewsFragment's, with 1 instead of 0 as
 * NewsLazyFunction's second argument. It also gives the adapter a SavedNewsUpdateLambda tracker
 * and keeps the view model's liveData observed. Refresh and retry go through the adapter, and taps
 * go to the activity-scoped HomeViewModel.
 */
package kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.saved

import news.ui.MainNewsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.collectWhenStarted
import app.home.HomeViewModel
import app.news.data.NewsLazyFunction
import app.ui.binding.NewsListBinding
import app.paging.LoadingStateAdapter
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import app.news.observers.SavedNewsUpdateLambda
import app.news.observers.StateViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SavedNewsFragment : Fragment() {

    val binding by lazy {
        NewsListBinding.inflate(layoutInflater)
    }

    val adapterNews by lazy {
        MainNewsAdapter()
    }

    val sharedViewModel: HomeViewModel by activityViewModel()

    val viewModel: StateViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val listBinding = binding
        viewModel.enabled = false

        listBinding.refreshLayout.setOnRefreshListener {
            adapterNews.refresh()
            // The spinner is cleared right after refresh() starts, so it does not stay up while
            // reloading; the load state listener below clears it again.
            binding.refreshLayout.isRefreshing = false
        }

        listBinding.headerBinding.root.visibility = View.VISIBLE

        binding.recyclerView.setHasFixedSize(false)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapterNews.withLoadStateHeaderAndFooter(
            LoadingStateAdapter { adapterNews.retry() },
            LoadingStateAdapter { adapterNews.retry() }
        )

        adapterNews.onNewsClick = { news ->
            sharedViewModel.openNews(news)
        }

        // Set before the pager below is collected, so the adapter already has it when the first
        // page arrives.
        adapterNews.tracker = SavedNewsUpdateLambda(1, this)

        adapterNews.addLoadStateListener {
            binding.refreshLayout.isRefreshing = false
        }

        val holder = viewModel
        val repository = holder.source
        // Each invalidation makes a new PagingSource. The generic cast is checked only against the
        // raw PagingSource type.
        @Suppress("UNCHECKED_CAST")
        val pager = Pager(PagingConfig(8)) { NewsLazyFunction(repository, 1).invoke() as PagingSource<Int, MainNewsModel> }
        collectWhenStarted(this, pager.flow.cachedIn(viewLifecycleOwner.lifecycleScope)) {
            adapterNews.submitData(it)
        }

        // The empty observer uses no values; it only keeps liveData active from STARTED until the
        // view is destroyed, so any work liveData starts when observed does run.
        viewModel.liveData.observe(viewLifecycleOwner) { }

    }

}
