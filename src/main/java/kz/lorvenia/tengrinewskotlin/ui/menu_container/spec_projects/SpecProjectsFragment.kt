/*
 * Shows the special-projects news feed as a paged list inside a pull-to-refresh layout. The
 * repository's paging flow for ProjectType.SPEC_PROJECTS is cached, collected once the view is
 * started, and passed to a single NewsAdapter. The NewsAdapter is wrapped with load-state header
 * and footer rows that offer a retry. A pull on the list calls adapter.refresh() to reload from
 * the same flow. The view model's isRefreshing flag is reset when the view is created and again on
 * each pull.
 */
package kz.lorvenia.tengrinewskotlin.ui.menu_container.spec_projects

import app.ui.binding.RefreshListBinding
import app.core.ItemDiffCallback
import app.core.collectWhenStarted
import app.paging.LoadingStateAdapter
import app.ui.NewsAdapter
import app.ui.SpecProjectsCallback
import app.ui.SpecProjectsViewModel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.cachedIn
import androidx.recyclerview.widget.LinearLayoutManager

import kz.lorvenia.tengrinewskotlin.data.enums.ProjectType
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class SpecProjectsFragment : Fragment() {
    val binding by lazy { RefreshListBinding.inflate(layoutInflater) }

    /**
     * A single lazily built adapter is used in three places: the RecyclerView wraps it, its
     * listeners are set on it, and the collector submits pages to it.
     */
    val adapter by lazy { NewsAdapter(ItemDiffCallback<MainNewsModel>(1), 0) }

    val viewModel: SpecProjectsViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // A pull stops the spinner at once if it is showing and then asks the adapter to reload;
        // the spinner is also cleared again on every emitted page set.
        binding.refreshLayout.setOnRefreshListener {
            if (binding.refreshLayout.isRefreshing) {
                binding.refreshLayout.isRefreshing = false
                viewModel.isRefreshing = false
            }
            adapter.refresh()
        }
        // The RecyclerView is given the concatenated wrapper, not the NewsAdapter itself, so
        // load-state rows appear above and below the items.
        with(binding.listView) {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(requireContext())
            // Both load-state adapters get the same callback, retry() on this fragment's list
            // adapter.
            adapter = this@SpecProjectsFragment.adapter.withLoadStateHeaderAndFooter(
                LoadingStateAdapter { this@SpecProjectsFragment.adapter.retry() },
                LoadingStateAdapter { this@SpecProjectsFragment.adapter.retry() })
        }

        adapter.apply {
            // A project opens its link.
            listener = SpecProjectsCallback(this@SpecProjectsFragment, 0)
            // The two SpecProjectsCallback instances differ only in their second argument: 0 is
            // used as the item listener and 1 as the load-state listener.
            addLoadStateListener(SpecProjectsCallback(this@SpecProjectsFragment, 1))
        }

        // Reset each time a view is created, before collection begins.
        viewModel.isRefreshing = false
        // The stream is requested for ProjectType.SPEC_PROJECTS and tied to the view's lifecycle
        // scope rather than the view model's; each emission hides the spinner and goes to the adapter
        // through swap().
        collectWhenStarted(
            this,
            viewModel.repository.getNewsFlow(ProjectType.SPEC_PROJECTS).cachedIn(
                viewLifecycleOwner.lifecycleScope
            )
        ) {
            binding.refreshLayout.isRefreshing = false
            // Hands the PagingData to the adapter, which diffs it against the current items using
            // the ItemDiffCallback it was built with.
            adapter.submitData(it)
        }
    }
}
