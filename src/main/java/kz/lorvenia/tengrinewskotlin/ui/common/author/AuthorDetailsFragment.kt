/*
 * Shows an author page in a dialog, with a web view of the page and a paged list of that author's
 * news below it. The author id comes from the activity-scoped home view model, while the news view
 * model belongs to this fragment. onViewCreated wires the list, clicks, load states and web view.
 * It then starts the author's post fetch in the view model scope and a loader in the fragment's
 * lifecycle scope. Finally it collects newsFlow, passing each result to showAuthor.
 */
package kz.lorvenia.tengrinewskotlin.ui.common.author

import app.di.viewmodel.SimpleClickListener
import app.home.HomeViewModel
import app.core.setupWebView
import news.ui.MainNewsAdapter
import app.news.ui.AuthorDetailsAction
import app.news.ui.AuthorDetailsStateHandler
import app.news.ui.AuthorDetailsLoader
import app.core.NetworkResult
import app.news.ui.showAuthor
import app.news.ui.AuthorPostsFetcher
import app.news.ui.NewsViewModel
import app.paging.LoadingStateAdapter as NewsLoadStateAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import app.core.collectAll
import app.core.collectWhenStarted
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui.binding.NestedScrollBinding

class AuthorDetailsFragment : DialogFragment() {
    val binding: NestedScrollBinding by lazy { NestedScrollBinding.inflate(layoutInflater) }

    /**
     * Created once per fragment, so the same adapter and its listeners survive view recreation.
     */
    val adapter: MainNewsAdapter by lazy { MainNewsAdapter() }

    val homeViewModel: HomeViewModel by activityViewModel()

    val viewModel: NewsViewModel by viewModel()

    /**
     * Stored in a field so that the remove and add calls below refer to the same function
     * instance; a new lambda each time would not match in removeLoadStateListener.
     */
    private val loadStateListener: (CombinedLoadStates) -> Unit = { AuthorDetailsStateHandler(this@AuthorDetailsFragment, 1)(it) }

    override fun getTheme(): Int {
        return 2132017495
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.attributes?.windowAnimations = 2132017528
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        with(binding){
            // False because the list's size changes as pages and load-state rows arrive.
            this.recyclerView.setHasFixedSize(false)
            // The list gets the adapter wrapped with a NewsLoadStateAdapter header and footer, not
            // the bare adapter.
            this.recyclerView.adapter = (this@AuthorDetailsFragment.adapter.withLoadStateHeaderAndFooter(NewsLoadStateAdapter(AuthorDetailsAction(this@AuthorDetailsFragment, 0)), NewsLoadStateAdapter(AuthorDetailsAction(this@AuthorDetailsFragment, 1))))
            this@AuthorDetailsFragment.adapter.onNewsClick = { AuthorDetailsStateHandler(this@AuthorDetailsFragment, 0)(it) }
            // Removing before adding leaves at most one registration when onViewCreated runs again
            // on this long-lived adapter.
            this@AuthorDetailsFragment.adapter.removeLoadStateListener(loadStateListener)
            this@AuthorDetailsFragment.adapter.addLoadStateListener(loadStateListener)
            this.webView.setupWebView("AuthorDetails")
            // The page path is built by concatenation with itemId as read at this moment.
            this.webView.loadUrl("https://portal.example/author/" + homeViewModel.itemId + "/?app=android")
            this.tagLayout.visibility = View.GONE
            this.titleText.text = getString(2131951988)
            this.actionButton.setOnClickListener(SimpleClickListener(4, this@AuthorDetailsFragment))
        }
        // Starts loading the author's news in the view model scope
        val newsViewModel = viewModel
        // The id is read once here; the paging loader keeps this value even if homeViewModel.itemId changes later.
        val authorId = homeViewModel.itemId
        // launch runs AuthorPostsFetcher as its block in viewModelScope, so the fetch outlives
        // view recreation and is cancelled only when the view model is cleared.
        newsViewModel.viewModelScope.launch(block = AuthorPostsFetcher(newsViewModel, authorId))
        // This loader runs in the fragment's lifecycleScope, so it is cancelled when the fragment
        // is destroyed, not when only its view is.
        lifecycleScope.launch(block = AuthorDetailsLoader(this@AuthorDetailsFragment))
        // Each emission is cast to NetworkResult before reaching showAuthor; a value of any other
        // type would throw ClassCastException here.
        collectWhenStarted(this@AuthorDetailsFragment, viewModel.newsFlow) { showAuthor(it as NetworkResult<*>) }
    }

}
