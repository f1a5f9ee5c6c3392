package kz.lorvenia.tengrinewskotlin.ui.home.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.core.collectWhenResumed
import app.core.setupWebView
import app.home.HomeViewModel
import app.navigation.navController
import app.navigation.navigateTo
import app.paging.LoadingStateAdapter
import app.ui.binding.NewsListBinding
import app.ui.lambdas.NotificationViewModel
import app.util.AndroidUtils.reportEvent
import kz.lorvenia.tengrinewskotlin.data.model.AnnouncementModel
import news.ui.MainNewsAdapter
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.AnalyticsEventType
import news.NewsCollector
import app.ui.lambdas.NewsFragmentLambda
import app.ui.lambdas.NewsLoadStateHandler
import app.ui.lambdas.ViewModelFactoryLambda

class NewsFragment : Fragment() {
    /**
     * The binding is created once per fragment instance, so onCreateView hands back the same root
     * view each time it runs.
     */
    val binding by lazy { NewsFragmentLambda(this, 4).invoke() as NewsListBinding }
    val newsAdapter by lazy { NewsFragmentLambda(this, 3).invoke() as MainNewsAdapter }

    /**
     * LazyThreadSafetyMode.NONE skips locking, so both view models must be first read on the main
     * thread.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelFactoryLambda(this, NewsFragmentLambda(this, 2), 0).invoke() as HomeViewModel }
    val announcementState by lazy(LazyThreadSafetyMode.NONE) { ViewModelFactoryLambda(this, NewsFragmentLambda(this, 5), 1).invoke() as NotificationViewModel }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(binding) {
        webView.setupWebView("NewsMain")
        with(headerBinding) {
            appBar.visibility = View.VISIBLE
            toolBarLayout.visibility = View.VISIBLE
        }

        // Pull-to-refresh reloads only the announcement, not the news list.
        refreshLayout.setOnRefreshListener { announcementState.loadAnnouncement() }

        recyclerView.setHasFixedSize(false)
        recyclerView.adapter = newsAdapter.withLoadStateHeaderAndFooter(
            LoadingStateAdapter(NewsFragmentLambda(this@NewsFragment, 0)),
            LoadingStateAdapter(NewsFragmentLambda(this@NewsFragment, 1))
        )

        newsAdapter.onNewsClick = NewsLoadStateHandler(this@NewsFragment, 0)

        newsAdapter.addLoadStateListener(NewsLoadStateHandler(this@NewsFragment, 1))

        collectWhenResumed(this@NewsFragment, announcementState.announcementLiveData, this@NewsFragment::setAnnouncementType)

        collectWhenResumed(this@NewsFragment, viewModel.languageFlow, NewsCollector(this@NewsFragment))
        // Opens the main news page only once, on the first launch
        if (viewModel.isFirstLaunch && viewModel.mainNews != null) {
            // The flag is cleared before navigating so that returning here does not open the page
            // again. While mainNews is null the flag stays set.
            viewModel.isFirstLaunch = false
            navController().navigateTo(R.id.open_news_page)
        }
    }

    // The announcement goes to the big row on top, which redraws only that part.
    private fun setAnnouncementType(model: AnnouncementModel) {
        newsAdapter.announcement = model
        newsAdapter.notifyItemChanged(0, "announcement_set")
    }

    override fun onResume() {
        // The URL is reloaded on every resume, not only when the view is created.
        super.onResume()
        val url = AnalyticsEventType.MAIN.url
        binding.webView.loadUrl(url)
    }

    override fun onPause() {
        super.onPause()
        // This event is sent on every pause, including when moving to another screen.
        reportEvent("home_scrolling_ended_on")
    }
}
