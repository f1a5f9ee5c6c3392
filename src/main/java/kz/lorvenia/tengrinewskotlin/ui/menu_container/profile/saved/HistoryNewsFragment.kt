package kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.saved

import news.ui.MainNewsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.news.data.NewsRepository
import com.google.android.gms.internal.measurement.k1_2
import app.ui.binding.NewsListBinding
import kotlin.LazyThreadSafetyMode
import l0.y_2
import loadstate.LoadStateFooterAdapter
import app.news.observers.StateViewModel
import v0.G_2
import v0.L0
import v0.M0_2
import v0.j0_2

/**
 * Paged list of news from the history source. Pull-to-refresh and footer retry reload it, and
 * tapping an item opens it through the router.
 */
class HistoryNewsFragment : y_2() {

    val binding by lazy {
        NewsListBinding.inflate(layoutInflater)
    }

    val newsAdapter by lazy {
        MainNewsAdapter(requireContext())
    }

    private val viewModel: NewsRepository by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[NewsRepository::class.java]
    }

    private val historyHolder: StateViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[StateViewModel::class.java]
    }

    override fun z(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    override fun K(view: View, savedInstanceState: Bundle?) {
        // The spinner is cleared straight after refresh is requested, so it does not wait for the
        // reload to finish.
        binding.refreshLayout.setOnRefreshListener {
            newsAdapter.refresh()
            binding.refreshLayout.isRefreshing = false
        }

        binding.headerBinding.root.visibility = View.VISIBLE

        binding.recyclerView.setHasFixedSize(false)
        binding.recyclerView.layoutManager = LinearLayoutManager(P())
        // The same retry action is used at both ends, so a failed page load at either edge retries
        // through the adapter.
        binding.recyclerView.adapter = newsAdapter.D(
            LoadStateFooterAdapter { newsAdapter.retry() },
            LoadStateFooterAdapter { newsAdapter.retry() }
        )

        newsAdapter.onNewsClick = { news, _ ->
            router().openNews(news)
        }

        newsAdapter.y {
            binding.refreshLayout.isRefreshing = false
        }

        // Ads are turned off on the state holder before the pager is built.
        historyHolder.adsEnabled = false

        val holder = historyHolder
        val repository = holder.repository
        // The lambda creates a new history paging source each time it is called.
        val pager = j0_2(L0({ repository.historyPagingSource() }, null), null, M0_2(8, 58))
        k1_2.a(this, G_2.c(pager.f, holder.viewModelScope)) {
            newsAdapter.submitData(it)
        }
    }
}
