/*
 * Shows a tag page in a dialog, built the same way as the author screen: a web view of the tag
 * page above a paged list of news for it. The id comes from the activity-scoped home view model,
 * and the news view model belongs to this fragment. onViewCreated wires the list, clicks and
 * load-state listener, and starts a paging load in the view model scope. It also starts a loader
 * in the fragment's lifecycle scope, then collects tagFlow into showTag.
 */
package kz.lorvenia.tengrinewskotlin.ui.common.author

import app.di.viewmodel.SimpleClickListener
import app.ui.binding.WebViewBinding
import app.home.HomeViewModel
import app.core.setupWebView
import news.ui.MainNewsAdapter
import app.news.ui.TagNewsAction
import app.news.ui.TagNewsStateHandler
import app.news.ui.TagNewsLoader
import app.news.ui.showTag
import kz.lorvenia.tengrinewskotlin.data.model.Tag
import app.news.ui.AuthorPagingLoader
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

class TagNewsFragment : DialogFragment() {
    val binding: WebViewBinding by lazy { WebViewBinding.inflate(layoutInflater) }

    /**
     * Created once per fragment instance, so view recreation reuses this adapter together with its
     * click handler and load-state listener.
     */
    val adapter: MainNewsAdapter by lazy { MainNewsAdapter() }

    val homeViewModel: HomeViewModel by activityViewModel()

    val tagNewsViewModel: NewsViewModel by viewModel()

    /**
     * Kept as a single stored instance so the remove and add calls below refer to the same
     * listener.
     */
    private val loadStateListener: (CombinedLoadStates) -> Unit = { TagNewsStateHandler(this@TagNewsFragment, 1)(it) }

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
            // False because pages and load-state rows keep changing the list's size.
            this.listView.setHasFixedSize(false)
            // The list gets the adapter wrapped with a NewsLoadStateAdapter header and footer, not
            // the bare adapter.
            this.listView.adapter = (this@TagNewsFragment.adapter.withLoadStateHeaderAndFooter(NewsLoadStateAdapter(TagNewsAction(this@TagNewsFragment, 0)), NewsLoadStateAdapter(TagNewsAction(this@TagNewsFragment, 1))))
            this@TagNewsFragment.adapter.onNewsClick = { TagNewsStateHandler(this@TagNewsFragment, 0)(it) }
            // Remove before add, so a second onViewCreated on the same adapter leaves one
            // registration, not two.
            this@TagNewsFragment.adapter.removeLoadStateListener(loadStateListener)
            this@TagNewsFragment.adapter.addLoadStateListener(loadStateListener)
            this.webView.setupWebView("tagNews")
            // Built from itemId as read now, the same value that is passed to the paging loader
            // below.
            this.webView.loadUrl("https://portal.example/tag/" + homeViewModel.itemId + "/?app=android")
            this.titleText.text = getString(2131951988)
            this.backButton.setOnClickListener(SimpleClickListener(5, this@TagNewsFragment))
        }
        // Starts loading the tag's news in the view model scope
        val newsViewModel = tagNewsViewModel
        // The id is read once here; the paging loader keeps this value even if homeViewModel.itemId changes later.
        val tagId = homeViewModel.itemId
        // The block here is AuthorPagingLoader, given the tag id. It runs in viewModelScope, so it
        // survives view recreation and ends only when the view model is cleared.
        newsViewModel.viewModelScope.launch(block = AuthorPagingLoader(newsViewModel, tagId))
        // Cancelled along with the fragment's lifecycle, not just its view's.
        lifecycleScope.launch(block = TagNewsLoader(this@TagNewsFragment))
        // tagFlow is collected through collectAll, whereas AuthorDetailsFragment collects newsFlow
        // while started.
        collectAll(this@TagNewsFragment, tagNewsViewModel.tagFlow) { showTag(it as Tag?) }
    }


}
