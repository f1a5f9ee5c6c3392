/*
 * Builds a Pager whose factory takes a PagingSource from NewsLazyFunction over the fragment-scoped
 * view model's source. It caches the pager's flow in the view's lifecycle scope and submits each
 * PagingData to MainNewsAdapter. Swipe refresh and the retry rows both act on that adapter, and
 * its load state listener hides the swipe spinner on every change.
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
import app.news.observers.StateViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Paged list of news from the history source. Pull-to-refresh and footer retry reload it, and
 * tapping an item opens it through the shared HomeViewModel.
 */
class HistoryNewsFragment : Fragment() {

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
        binding.refreshLayout.setOnRefreshListener {
            adapterNews.refresh()
            binding.refreshLayout.isRefreshing = false
        }

        binding.headerBinding.root.visibility = View.VISIBLE

        binding.recyclerView.setHasFixedSize(false)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The header follows the prepend load state and the footer follows the append state; both
        // retry only the load that failed.
        binding.recyclerView.adapter = adapterNews.withLoadStateHeaderAndFooter(
            LoadingStateAdapter { adapterNews.retry() },
            LoadingStateAdapter { adapterNews.retry() }
        )

        adapterNews.onNewsClick = { news ->
            sharedViewModel.openNews(news)
        }

        adapterNews.addLoadStateListener {
            binding.refreshLayout.isRefreshing = false
        }

        viewModel.enabled = false

        val holder = viewModel
        val repository = holder.source
        // Page size is 8. Pager calls this factory again after each invalidation, such as
        // refresh(), so every generation gets a new PagingSource. The cast checks only the raw
        // type, because type arguments are erased.
        @Suppress("UNCHECKED_CAST")
        val pager = Pager(PagingConfig(8)) { NewsLazyFunction(repository, 0).invoke() as PagingSource<Int, MainNewsModel> }
        // Loaded pages are kept only for the view's lifetime; a recreated view builds a new Pager
        // and loads from the start.
        collectWhenStarted(this, pager.flow.cachedIn(viewLifecycleOwner.lifecycleScope)) {
            adapterNews.submitData(it)
        }
    }
}
