package kz.lorvenia.tengrinewskotlin.ui.foryou.popular

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.paging.LoadState
import app.ui.binding.NewsListBinding
import com.google.android.gms.internal.measurement.k1_2
import news.ui.MainNewsAdapter
import app.home.HomeViewModel

class PopularFragment : Fragment() {

    private val binding by lazy {
        NewsListBinding.inflate(layoutInflater)
    }

    private val adapter by lazy {
        MainNewsAdapter()
    }

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        HomeViewModel(requireActivity())
    }

    private val pageViewModel by lazy(LazyThreadSafetyMode.NONE) {
        PageViewModel(this)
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
        // This list is shown without the shared header.
        binding.headerBinding.root.visibility = View.GONE
        binding.refreshLayout.setOnRefreshListener {
            adapter.refresh()
        }

        binding.recyclerView.setHasFixedSize(false)
        binding.recyclerView.adapter = adapter
        adapter.onNewsClick = { link ->
            viewModel.navigateToDetail(link)
        }
        // Only the refresh state drives the spinner, so loading more items does not show it.
        adapter.addLoadStateListener { loadState ->
            binding.refreshLayout.isRefreshing = loadState.refresh is LoadState.Loading
        }

        // Each emission reloads the list from the first page.
        k1_2.d(this, viewModel.onboardingFlow) {
            adapter.refresh()
        }
    }
}
