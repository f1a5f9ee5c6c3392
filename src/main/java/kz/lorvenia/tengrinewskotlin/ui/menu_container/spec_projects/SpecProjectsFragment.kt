package kz.lorvenia.tengrinewskotlin.ui.menu_container.spec_projects

import app.ui.binding.RefreshListBinding
import loadstate.FunctionAdapter
import app.ui.NewsAdapter
import specprojects.SpecProjectsViewModel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.internal.measurement.k1_2

import kz.lorvenia.tengrinewskotlin.data.enums.ProjectType

import l0.y_2

import org.koin.androidx.viewmodel.ext.android.viewModel

import v0.G_2

class SpecProjectsFragment : y_2() {
    private val binding by lazy { RefreshListBinding.inflate(layoutInflater) }

    private val adapter by lazy { NewsAdapter() }

    private val viewModel: SpecProjectsViewModel by viewModel()

    override fun z(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        return binding.root
    }

    override fun K(view: View, bundle: Bundle?) {
        // The spinner and the view model flag are cleared as soon as a pull starts, so the reload
        // that follows runs without the spinner showing.
        binding.refreshLayout.setOnRefreshListener {
            if (binding.refreshLayout.isRefreshing) {
                binding.refreshLayout.isRefreshing = false
                viewModel.isRefreshing = false
            }
            adapter.refresh()
        }
        with(binding.listView) {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(P())
            // Both FunctionAdapter instances get the same callback, retry() on this fragment's
            // list adapter.
            adapter = this@SpecProjectsFragment.adapter.D(
                FunctionAdapter { this@SpecProjectsFragment.adapter.retry() },
                FunctionAdapter { this@SpecProjectsFragment.adapter.retry() })
        }

        adapter.apply {
            onItemClickListener = { projectModel ->
                startActivity(WebViewActivity.getIntent(P(),
                    title = projectModel?.title.toString(),
                    newsUrl = projectModel?.enclosure.toString()))
            }
            y {
                binding.refreshLayout.isRefreshing = false
            }
        }

        // Reset before the stream is started, so the view model never begins with a stale
        // refreshing state.
        viewModel.isRefreshing = false
        // The stream is requested for ProjectType.SPEC_PROJECTS and tied to the view model's scope
        // rather than the fragment's; each emission hides the spinner and goes to the adapter
        // through swap().
        k1_2.a(
            this,
            G_2.c(
                viewModel.repository.getNewsByType(ProjectType.SPEC_PROJECTS),
                viewModel.viewModelScope
            )
        ) {
            binding.refreshLayout.isRefreshing = false
            adapter.swap(it)
        }
    }
}
