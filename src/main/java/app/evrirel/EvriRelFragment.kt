package app.evrirel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.comments2.RetryLoadStateAdapter
import app.common.RefreshListener
import app.core.setupWebView
import app.di.viewmodel.BranchedCallback
import app.handlers.ItemClickHandler
import app.home.HomeViewModel
import app.injection.KoinHelper
import app.lazyinit.ViewModelInitializer
import app.settings.SettingsViewModel
import app.ui.binding.WebFeedBinding
import com.google.android.gms.internal.measurement.k1_2
import kz.lorvenia.tengrinewskotlin.data.enums.PageType

class EvriRelFragment : Fragment() {
    // The binding class is inflated through its static method "a"
    private val binding: WebFeedBinding by lazy {
        // invoke gets a null receiver because "a" is static; the first access, from onCreateView,
        // inflates the views.
        WebFeedBinding::class.java.getMethod("a", LayoutInflater::class.java).invoke(null, layoutInflater) as WebFeedBinding
    }

    internal val newsAdapter: NewsAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinHelper.getScope(this).get(PagerFactory, NewsAdapter::class, null) as NewsAdapter
    }
    /**
     * Owned by this fragment.
     */
    internal val viewModel: DiscussionViewModel by lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 15) { this })
    /**
     * Shared through the parent fragment; requireParentFragment throws when the fragment has no
     * parent.
     */
    internal val appConfig: HomeViewModel by lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 16) { requireParentFragment() })
    /**
     * Shared through the activity, so every fragment of that activity sees the same settings.
     */
    internal val userSettings: SettingsViewModel by lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 17) { requireActivity() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        with(binding) {

            webView.setupWebView("TopDiscuss");
            swipeRefreshLayout.setOnRefreshListener(RefreshListener(25, this@EvriRelFragment))

            recyclerView.setHasFixedSize(false)
            // The adapter returned here wraps newsAdapter with header and footer; both retry the
            // same newsAdapter.
            recyclerView.adapter = newsAdapter.withLoadStateHeaderAndFooter(
                RetryLoadStateAdapter { newsAdapter.retry() },
                RetryLoadStateAdapter { newsAdapter.retry() }
            )
            // Set before the interval observer starts loading, so rows bound for the first data
            // already get this listener.
            newsAdapter.listener = ItemClickHandler(1, this@EvriRelFragment)
            newsAdapter.addLoadStateListener(BranchedCallback(9, this@EvriRelFragment))

            k1_2.a(this@EvriRelFragment, appConfig.periodFlow, IntervalObserver(this@EvriRelFragment, null))
        }
    }

    override fun onCreateView(i: LayoutInflater, p: ViewGroup?, s: Bundle?): View = binding.rootView

    override fun onResume() {
        super.onResume()
        // Loads the page again each time the fragment resumes.
        binding.webView.loadUrl(PageType.Top.analyticsEvent.url);
    }
}
