/*
 * Shows the main news feed: a paged list in MainNewsAdapter, an announcement row at its top, and a
 * web view that loads the MAIN analytics URL on every resume. Pull-to-refresh and the header and
 * footer retry rows all call refresh on the same adapter. Announcements arrive through
 * NotificationViewModel and are pushed into row 0. HomeViewModel is shared with the activity, so
 * its first-launch flag and language flow outlive this fragment; the language flow is collected
 * into NewsCollector.
 */
package kz.lorvenia.tengrinewskotlin.ui.home.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.core.collectWhenResumed
import app.core.setupWebView
import app.home.HomeViewModel
import kz.lorvenia.tengrinewskotlin.ui.home.HomeFragment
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
import app.ui.lambdas.NewsLoadStateHandler
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class NewsFragment : Fragment() {
    val binding by lazy { NewsListBinding.inflate(layoutInflater) }
    // Without a HomeFragment parent the adapter gets no view pager; a missing banner turns ads off.
    val newsAdapter by lazy { MainNewsAdapter((parentFragment as? HomeFragment)?.viewPager, PageType.News, viewModel.specBanner?.enabled) }

    /**
     * Scoped to the activity, so flags set here, such as isFirstLaunch, persist when this
     * fragment's view is recreated.
     */
    val viewModel: HomeViewModel by activityViewModel()
    /**
     * Scoped to this fragment, unlike viewModel above.
     */
    val announcementState: NotificationViewModel by viewModel()
    /**
     * The adapter is lazy and lives as long as the fragment, while onViewCreated can run again for
     * a new view; this flag keeps the load-state listener from being added a second time to the
     * same adapter.
     */
    private var observersAdded = false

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

        // Pull-to-refresh reloads the announcement and the news list; from then on only the
        // spinner shows the list's loading.
        refreshLayout.setOnRefreshListener {
            announcementState.isEnabled = true
            announcementState.loadAnnouncement()
            newsAdapter.refresh()
        }

        recyclerView.setHasFixedSize(false)
        // Both header and footer retry by calling refresh(), which reloads the list from its first
        // page rather than retrying only the failed page.
        recyclerView.adapter = newsAdapter.withLoadStateHeaderAndFooter(
            LoadingStateAdapter { newsAdapter.refresh() },
            LoadingStateAdapter { newsAdapter.refresh() }
        )

        // Reassigned on every view creation, unlike the guarded load-state listener below.
        newsAdapter.onNewsClick = NewsLoadStateHandler(this@NewsFragment, 0)

        if (!observersAdded) {
            observersAdded = true
            newsAdapter.addLoadStateListener(NewsLoadStateHandler(this@NewsFragment, 1))
        }

        // Announcements reach the adapter only through setAnnouncementType below.
        collectWhenResumed(this@NewsFragment, announcementState.announcementLiveData, this@NewsFragment::setAnnouncementType)

        collectWhenResumed(this@NewsFragment, viewModel.languageFlow, NewsCollector(this@NewsFragment))
        // Opens the main news page only once, on the first launch
        if (viewModel.isFirstLaunch && viewModel.mainNews != null) {
            // Cleared before navigating, so later views do not reopen the page. If mainNews is
            // still null, nothing happens and the flag stays set, so a later view can try again.
            viewModel.isFirstLaunch = false
            navController().navigateTo(R.id.open_news_page)
        }
    }

    // The announcement goes to the big row on top, which redraws only that part.
    private fun setAnnouncementType(model: AnnouncementModel) {
        // Stored on the adapter before the notify call, so the rebind of row 0 reads the new
        // model.
        newsAdapter.announcement = model
        newsAdapter.notifyItemChanged(0, "announcement_set")
    }

    override fun onResume() {
        super.onResume()
        val url = AnalyticsEventType.MAIN.url
        // Runs on every resume, so the analytics page is loaded again each time the feed comes
        // back into view.
        binding.webView.loadUrl(url)
    }

    override fun onPause() {
        super.onPause()
        // Reported on every pause, including when another screen covers the feed, with only the
        // event name.
        reportEvent("home_scrolling_ended_on")
    }
}
