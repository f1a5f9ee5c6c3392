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
 * Paged list of saved news. It works like the history list, but items can also be removed.
 */
class SavedNewsFragment : y_2() {

    val binding by lazy {
        NewsListBinding.inflate(layoutInflater)
    }

    val newsAdapter by lazy {
        MainNewsAdapter(requireContext())
    }

    private val viewModel: NewsRepository by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[NewsRepository::class.java]
    }

    val savedHolder: StateViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[StateViewModel::class.java]
    }

    override fun z(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    override fun K(view: View, savedInstanceState: Bundle?) {
        val listBinding = binding
        // Ads are turned off first, before any list setup reads the holder.
        savedHolder.adsEnabled = false

        listBinding.refreshLayout.setOnRefreshListener {
            newsAdapter.refresh()
            // The spinner is cleared straight after refresh is requested, not when the reload
            // completes.
            binding.refreshLayout.isRefreshing = false
        }

        listBinding.headerBinding.root.visibility = View.VISIBLE

        binding.recyclerView.setHasFixedSize(false)
        binding.recyclerView.layoutManager = LinearLayoutManager(P())
        // Both load-state adapters retry through the same adapter, so a failed page at either end
        // can be retried.
        binding.recyclerView.adapter = newsAdapter.D(
            LoadStateFooterAdapter { newsAdapter.retry() },
            LoadStateFooterAdapter { newsAdapter.retry() }
        )

        newsAdapter.onNewsClick = { news, _ ->
            router().openNews(news)
        }

        // Removal goes only through the state holder; this callback does not refresh the list.
        newsAdapter.onRemoveClick = { news ->
            savedHolder.removeFromSaved(news)
        }

        newsAdapter.y {
            binding.refreshLayout.isRefreshing = false
        }

        val holder = savedHolder
        val repository = holder.repository
        // The lambda creates a new saved-news paging source each time it is called.
        val pager = j0_2(L0({ repository.savedPagingSource() }, null), null, M0_2(8, 58))
        k1_2.a(this, G_2.c(pager.f, holder.viewModelScope)) {
            newsAdapter.submitData(it)
        }

        savedHolder.liveState.d(p()) { }

    }

}
