/*
 * Shows one news page: a paged list, a pull-to-refresh layout and a web view for the page type.
 * Every dependency is lazy, so the binding, adapter and page type are created on first access and
 * reused for the fragment's lifetime. onViewCreated wires the refresh action, the adapter, the
 * click and load-state callbacks, and the language collection. onResume reloads the page type's
 * analytics URL.
 */
package news.page

import news.ui.MainNewsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.core.collectWhenResumed
import app.core.setupWebView
import app.ui.binding.NewsListBinding
import app.home.HomeViewModel
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import app.di.viewmodel.ViewModelInitializer

class NewsPageFragment : Fragment() {
    /**
     * Inflated once and cached, so onCreateView returns the same root for this fragment instance.
     */
    val bindingLazy = lazy(LazyProvider(this, 3))
    val pageTypeLazy = lazy(LazyProvider(this, 2))
    val adapterLazy = lazy(LazyProvider(this, 1))
    private val loadStateListener = NewsFeedCallback(this, 1)
    /**
     * The kind-0 provider supplies the activity, and kind 4 below supplies this fragment.
     */
    val viewModelLazy = lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 28, LazyProvider(this, 0)))
    val sessionLazy = lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 29, LazyProvider(this, 4)))

    val binding: NewsListBinding
        get() = bindingLazy.value as NewsListBinding

    val viewModel: HomeViewModel
        get() = viewModelLazy.value as HomeViewModel

    val pageType: PageType
        get() = pageTypeLazy.value as PageType

    override fun onResume() {
        super.onResume()
        pageType.analyticsEvent.url
        // Reloaded on every resume, not only on first display.
        binding.webView.loadUrl(pageType.analyticsEvent.url)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A pull-to-refresh reloads the paged data through the adapter.
        binding.refreshLayout.setOnRefreshListener { (adapterLazy.value as MainNewsAdapter).refresh() }
        binding.webView.setupWebView(pageType.name)

        binding.recyclerView.run {
            setHasFixedSize(false)
            adapter = adapterLazy.value as MainNewsAdapter
        }

        (adapterLazy.value as MainNewsAdapter).onNewsClick = NewsFeedCallback(this, 0)
        (adapterLazy.value as MainNewsAdapter).removeLoadStateListener(loadStateListener)
        (adapterLazy.value as MainNewsAdapter).addLoadStateListener(loadStateListener)
        collectWhenResumed(this, viewModel.languageFlow, BottomNavCollector(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root
}
