/*
 * Runs the home news feed. onCreate starts background requests for urgent headlines, the "traur"
 * headline, one page of main news and the stories; each request hands a raw response string to a
 * handler lambda, which parses it with lenient Gson and then moves to the main thread to update
 * views. Main news collects in newsItems and stories in stories, and onViewCreated passes both
 * list instances to NewsAdapter. A request can start before the view exists, so handlers look up
 * views through nullable calls and check whether the adapter is initialized. The paging state is
 * page and pageSize: endless scrolling advances page, refresh and reload reset it to 1, and a
 * first-page response replaces the list rather than extending it.
 */
package ru.solterio.ralravia.fragments

import adapters.NewsAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiManager
import api.fetchMainNews
import api.fetchStories
import api.fetchTraurNews
import api.fetchUrgentNews
import com.google.gson.GsonBuilder
import json.MainNews
import json.MainNewsParser
import json.NewsAdapterFactory
import json.NewsMainDataJson
import json.NewsSource
import json.TraurNews
import json.TraurNewsParser
import json.UrgentNews
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.ralravia.R
import listeners.EndlessScrollListener
import ru.solterio.ralravia.activities.MainActivity
import ru.solterio.ralravia.stories.StoryDisplayActivity
import ru.solterio.ralravia.viewmodels.MainViewModel
import story.NewsStories
import story.NewsStory
import utils.isNetworkAvailable
import utils.logEvent
import utils.logEventWithParams
import utils.navigateSafely
import utils.updateMarqueeLayout
import java.io.StringReader
import java.util.Objects

/**
 * The adapter reports news taps by position, and onNewsClick uses that position as an index into
 * newsItems.
 */
class HomeFragment : Fragment(), NewsAdapter.OnNewsClickListener {

    /**
     * Built in onCreate. The urgent handler parses only while this is non-null; otherwise
     * urgentNews is null and the marquee is left as it is.
     */
    private var newsSource: NewsSource? = null

    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var newsAdapter: NewsAdapter
    private lateinit var parentActivity: MainActivity

    /**
     * Only the load-more callback increments this. Refresh and the reload button set it back to 1,
     * and loadMainNews captures it so each response knows which page it answers.
     */
    private var page: Int = 1
    private var pageSize: Int = 20
    /**
     * The adapter holds this same instance, so handlers clear and fill it in place and then
     * notify. Assigning a new list here would leave the adapter showing the old one.
     */
    private var newsItems: MutableList<Any> = mutableListOf()
    /**
     * Holds the last headline meant for the urgent marquee, so that onResume can write it back
     * after the view returns.
     */
    private var marqueeText = ""
    private lateinit var mainViewModel: MainViewModel
    private lateinit var backCallback: OnBackPressedCallback
    /**
     * This handler and mainHandler both run on the main looper, and onDestroyView clears any
     * messages pending on them.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())
    private var mainHandler: Handler = Handler(Looper.getMainLooper())
    private var stories: MutableList<NewsStory> = mutableListOf()
    private val newsAdapterFactory: NewsAdapterFactory = NewsAdapterFactory()
    private val mainNewsParser = MainNewsParser()
    private val traurNewsParser = TraurNewsParser()
    /**
     * Filled from the first urgent item. The urgent marquee's click listener opens a link only
     * after this has been set.
     */
    private var lastUrl: String = ""
    private var lastSharedLink = ""
    private lateinit var webViewAnalytics: WebView

    private var scrollListener = EndlessScrollListener()
    /**
     * One ACTION_VIEW intent serves both marquee click listeners. Each click overwrites its data
     * before starting it.
     */
    private val viewIntent = Intent(Intent.ACTION_VIEW)

    /**
     * Both lambdas are assigned in loadUrgentNews before their fetches launch, so they exist by
     * the time a response arrives.
     */
    private lateinit var urgentHandler: (String) -> kotlin.Unit
    private lateinit var traurHandler: (String) -> kotlin.Unit

    private fun loadUrgentNews() {
        // Parses on whatever thread fetchUrgentNews calls it from, then posts UI work with
        // runOnUiThread. If the fragment has no activity, the UI step is skipped.
        urgentHandler = { response: String ->
            val urgentNews = newsSource?.let {
                val stringReader = StringReader(response)
                val gson = GsonBuilder().setLenient()
                    .registerTypeAdapter(
                        UrgentNews::class.java,
                        NewsSource(context ?: return@let null),
                    )
                    .create()
                gson.fromJson(stringReader, UrgentNews::class.java)
            }
            activity?.runOnUiThread {
                // A null response or an empty list changes nothing. Only the first item is shown.
                val firstNews = urgentNews?.list?.firstOrNull() ?: return@runOnUiThread

                val currentItems = view?.findViewById<ConstraintLayout>(R.id.marquee_string)
                val t = view?.findViewById<RecyclerView>(R.id.news_text_recycler)

                val title = firstNews.title

                currentItems?.findViewById<TextView>(R.id.textView_marquee)?.text = title

                lastUrl = firstNews.sharedLink
                marqueeText = title
                // updateMarqueeLayout needs both the bar and the list. If the view is gone, the
                // text and link are still stored but the layout is not adjusted.
                if (currentItems != null && t != null) {
                    updateMarqueeLayout(currentItems, t, requireContext())
                }
            }
        }

        // Has the same shape as the urgent handler, but parses TraurNews with a new
        // TraurNewsParser and does not depend on newsSource or context.
        traurHandler = { response: String ->
            Objects.requireNonNull(traurNewsParser)
            val stringReader = StringReader(response)
            val gson = GsonBuilder().setLenient()
                .registerTypeAdapter(
                    TraurNews::class.java,
                    TraurNewsParser(),
                )
                .create()
            val traurNews = gson.fromJson(stringReader, TraurNews::class.java)
            activity?.runOnUiThread {
                val firstNews = traurNews?.list?.firstOrNull() ?: return@runOnUiThread

                val currentItemsTraur = view?.findViewById<ConstraintLayout>(R.id.marquee_string_traur)
                val t = view?.findViewById<RecyclerView>(R.id.news_text_recycler)

                val title = firstNews.title

                currentItemsTraur?.findViewById<TextView>(R.id.textView_marquee_traur)?.text = title

                // Read by the click listener on the traur marquee.
                lastSharedLink = firstNews.sharedLink
                // In mourning mode this headline also goes into marqueeText, which onResume
                // restores into the urgent marquee.
                if (sharedPreferences.getString("traur", null) == "true") {
                    marqueeText = title
                }

                if (currentItemsTraur != null && t != null) {
                    updateMarqueeLayout(currentItemsTraur, t, requireContext())
                }
            }
        }

        // The two fetches run as independent coroutines and may finish in either order. When
        // "traur" is "true", marqueeText ends up with the title from whichever handler runs last.
        CoroutineScope(Dispatchers.IO).launch {
            fetchUrgentNews(
                apiManager,
                urgentHandler
            )
        }

        try {
            CoroutineScope(Dispatchers.IO).launch {
                fetchTraurNews(
                    apiManager,
                    traurHandler
                )
            }
        }
        catch (t: Exception) {
            t.printStackTrace()
        }
    }

    private var refreshCallback: (() -> kotlin.Unit)? = null

    /**
     * Starts the urgent, traur, main-news and stories requests together. When called from onCreate
     * the view does not exist yet, so the progress bar lookup does nothing.
     */
    private fun loadHomeData() {
        loadUrgentNews()
        loadMainNews()

        val progressView = view?.findViewById<ProgressBar>(R.id.progress_bar_home)
        progressView?.visibility = View.VISIBLE

        // Replaces the contents of stories in place because the adapter shares that list. If the
        // adapter is not built yet, onViewCreated applies the viewed flags later.
        storiesHandler = { response: String ->
            val newsStories = GsonBuilder().setLenient().create()
                .fromJson(StringReader(response), Array<NewsStory>::class.java)
            activity?.runOnUiThread {
                stories.clear()
                stories.addAll(newsStories)
                if (::newsAdapter.isInitialized) {
                    applyViewedStories()
                }
            }
        }

        CoroutineScope(Dispatchers.IO).launch {
            fetchStories(
                apiManager,
                storiesHandler
            )
        }
    }

    private lateinit var storiesHandler: (String) -> kotlin.Unit

    @SuppressLint("SetTextI18n", "SetJavaScriptEnabled")
    private fun loadMainNews() {
        val progressView = view?.findViewById<ProgressBar>(R.id.progress_bar_home)
        progressView?.visibility = View.VISIBLE

        // Captured now, so the handler clears the list according to the page it asked for.
        // Example: refresh requests page 1, and scrolling moves page to 2 before the reply
        // arrives; the page-1 reply still clears.
        val requestedPage = page
        // Each call replaces this field, so it always holds the newest handler.
        updateMainNewsHandler = { response: String ->
            Objects.requireNonNull(mainNewsParser)
            val stringReader = StringReader(response)
            val gson = GsonBuilder().setLenient()
                .registerTypeAdapter(
                    MainNews::class.java,
                    MainNewsParser(),
                )
                .create()
            val receivedMainNews = gson.fromJson(stringReader, Array<MainNews>::class.java).toList()

            activity?.runOnUiThread {
                // Results are appended to the shared list the adapter was built with. A first-page
                // response replaces the list instead, so a reload does not repeat items.
                if (requestedPage == 1) {
                    newsItems.clear()
                }
                newsItems.addAll(receivedMainNews)
                if (::newsAdapter.isInitialized) {
                    newsAdapter.notifyDataSetChanged()
                }
                // Stops both the pull-to-refresh spinner and the progress bar, whichever one
                // started this load.
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)?.isRefreshing = false
                view?.findViewById<ProgressBar>(R.id.progress_bar_home)?.visibility = View.GONE
            }
        }

        // The request uses the paging values as they are at call time
        val currentPage = page
        val currentPageSize = pageSize
        // Copying the handler into a local keeps this request tied to this call's callback, even
        // if a later loadMainNews reassigns the field before the coroutine runs.
        val mainNewsHandler = updateMainNewsHandler
        CoroutineScope(Dispatchers.IO).launch {
            fetchMainNews(
                apiManager,
                currentPageSize,
                currentPage,
                mainNewsHandler
            )
        }
    }

    private lateinit var updateMainNewsHandler: (String) -> kotlin.Unit

    /**
     * A story is marked viewed when every one of its item ids is in the stored "viewedStories"
     * set. Example: items 5 and 7 against {5,7,9} counts as viewed, but against {5} it does not. A
     * story with no items counts as viewed. Flags are only ever set to true, never cleared. Needs
     * newsAdapter to be initialized.
     */
    private fun applyViewedStories() {
        val storiesIdList = sharedPreferences.getStringSet("viewedStories", HashSet())
        val storiesIdListInt = HashSet<String>()

        storiesIdList.toString()

        for (story in stories) {
            // One set is reused for every story, so it is emptied before each story's ids are
            // collected.
            storiesIdListInt.clear()
            for (item in story.items) {
                storiesIdListInt.add(item.id.toString())
            }

            storiesIdListInt.toString()

            if (storiesIdList?.containsAll(storiesIdListInt) == true) {
                story.viewed = true
            }
        }

        // The adapter gets the same stories list and is told to redraw.
        newsAdapter.items = stories
        newsAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        newsSource = NewsSource(requireContext())

        parentActivity = (requireActivity() as MainActivity)
        // The fetch calls read apiManager, so it has to be set before loadHomeData runs below.
        apiManager = ApiManager(requireContext())
        mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        sharedPreferences = requireContext().getSharedPreferences(
            "TENGRI",
            Context.MODE_PRIVATE
        )

        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()

        try {
            // Loads only while online. Otherwise the reload button set up in onViewCreated starts
            // the load later.
            if (isNetworkAvailable(requireContext())) {
                loadHomeData()
            }
        } catch (e: Throwable) {
            System.out.print(e)
        }

        parentActivity.hideSpinner()

        // Writes the default city id and name only when they are missing, so a stored choice is
        // kept. Once these run the keys exist, which is why the !! reads below succeed.
        if (!sharedPreferences.contains("currentCity")) {
            val editor = sharedPreferences.edit()
            editor?.putString("currentCity", "162")
            editor?.apply()
        }

        if (!sharedPreferences.contains("currentCityName")) {
            val editor = sharedPreferences.edit()
            editor.putString("currentCityName", "Алматы")
            editor.apply()
        }

        // toInt throws if the stored city value is not numeric.
        sharedPreferences.getString("currentCity", null)!!.toInt()
        sharedPreferences.getString("currentCityName", null)!!
    }

    /**
     * Saves the list position in the activity-scoped view model, which outlives this view.
     * Removing the back callback lets the next onViewCreated register a fresh one.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        val listViewState = requireView().findViewById<RecyclerView>(R.id.news_text_recycler).layoutManager?.onSaveInstanceState()

        mainViewModel.savedState = listViewState

        backCallback.remove()

        handler.removeCallbacksAndMessages(null)
        mainHandler.removeCallbacksAndMessages(null)

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isEnabled = false
    }

    /**
     * The tapped item must be a NewsMainDataJson, or the cast throws. The bundle carries the
     * serializable model along with its id, title, type, color and link as strings.
     */
    override fun onNewsClick(position: Int) {
        val clickedNews = newsItems[position] as NewsMainDataJson
        val newsType = clickedNews.type
        val newsId = clickedNews.id
        val newsTitle = clickedNews.title
        val newsSharedLink = clickedNews.sharedLink
        val topBarColor = clickedNews.topBarColor

        val bundle = Bundle().apply {
            putSerializable("newsModel", clickedNews.toSerializable(topBarColor))
            putString("currentNewsId", newsId.toString())
            putString("newsTitle", newsTitle)
            putString("newsType", newsType)
            putString("topBarColor", topBarColor)
            putString("sharedLink", newsSharedLink)
        }

        logEvent("home_page_news_clicked")

        navigateSafely(
            findNavController(),
            R.id.action_homeFragment_to_newsDetailFragment,
            bundle
        )
    }

    private lateinit var apiManager: ApiManager

    /**
     * Stops a refresh gesture from starting while the fragment is paused; onResume turns the
     * gesture back on.
     */
    override fun onPause() {
        super.onPause()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isEnabled = false
    }

    override fun onResume() {
        super.onResume()
        mainViewModel.savedState.toString()

        // Reapplies the viewed flags so that the adapter matches the stored set when the fragment
        // comes back.
        applyViewedStories()

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isEnabled = true

        // Writes the saved headline into the urgent marquee and redoes its layout only when both
        // views are found.
        if (requireView().findViewById<ConstraintLayout>(R.id.marquee_string) != null && requireView().findViewById<RecyclerView>(R.id.news_text_recycler) != null) {
            requireView().findViewById<TextView>(R.id.textView_marquee).text = marqueeText
            updateMarqueeLayout(
                requireView().findViewById<ConstraintLayout>(R.id.marquee_string),
                requireView().findViewById<RecyclerView>(R.id.news_text_recycler),
                requireContext()
            )
        }
    }

    override fun onStart() {
        super.onStart()
        val listViewState = mainViewModel.savedState
        // Restores the position saved in onDestroyView. The adapter's restoration policy holds it
        // back until items exist.
        requireView().findViewById<RecyclerView>(R.id.news_text_recycler).layoutManager?.onRestoreInstanceState(listViewState)
    }

    override fun onStop() {
        super.onStop()
        // Logs the last page the feed reached before the fragment stopped.
        logEventWithParams("home_scrolling_ended_on", mapOf("page" to page.toString()))
    }

    /**
     * Loads every link inside the same WebView and returns true, so navigation never hands off to
     * another app.
     */
    class AnalyticsWebViewClient(): WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(url!!)
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
        }
    }

    @SuppressLint("NotifyDataSetChanged", "SetJavaScriptEnabled", "SetTextI18n")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        val marqueeView: TextView
        // When "traur" is "true", the traur bar is shown and the urgent bar hidden. Otherwise only
        // the traur bar is hidden, and the urgent bar keeps its layout visibility.
        if (sharedPreferences.getString("traur", null) == "true") {
            requireView().findViewById<ViewGroup>(R.id.marquee_string_traur)?.visibility = View.VISIBLE
            requireView().findViewById<ViewGroup>(R.id.marquee_string)?.visibility = View.GONE
            marqueeView = requireView().findViewById<TextView>(R.id.textView_marquee_traur)
        }
        else {
            requireView().findViewById<ViewGroup>(R.id.marquee_string_traur)?.visibility = View.GONE
            marqueeView = requireView().findViewById<TextView>(R.id.textView_marquee)
        }

        // A TextView only scrolls as a marquee while it is selected.
        marqueeView.isSelected = true

        val isConnected = isNetworkAvailable(requireContext())
        // Shows the content or the offline screen, depending on the network.
        parentActivity.setContentVisible(isConnected)

        val reloadButton = parentActivity.findCachedView(R.id.no_internet_constraint_inc)
        // Reload starts the whole home load again from page 1, and only when the network is back.
        reloadButton.findViewById<Button>(R.id.bt_main_reload).setOnClickListener {
            if (isNetworkAvailable(requireContext())) {
                parentActivity.setContentVisible(true)
                page = 1
                loadHomeData()
            }
        }

        try {
            // The callback is tied to this fragment's lifecycle. Back sends the task to the
            // background instead of leaving the feed.
            backCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
                parentActivity.moveTaskToBack(true)
            }
        } catch (e: Throwable) {
            System.out.print(e)
        }

        requireView().findViewById<TextView>(R.id.textView_marquee)?.apply {
            setOnClickListener {
                if (lastUrl != "") {
                    viewIntent.data = Uri.parse(lastUrl)
                    startActivity(viewIntent)
                }
            }
        }

        requireView().findViewById<TextView>(R.id.textView_marquee_traur)?.apply {
            setOnClickListener {
                if (lastSharedLink != "") {
                    viewIntent.data = Uri.parse(lastSharedLink)
                    startActivity(viewIntent)
                }
            }
        }

        // Refresh reloads only main news, not the marquees or stories.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).setOnRefreshListener {
            // Pull-to-refresh re-requests the first page, which replaces the list.
            page = 1
            loadMainNews()
        }

        // Called by the endless-scroll listener. While offline it only stops the spinners and
        // leaves page unchanged. Online it moves, for example, from page 3 to a request for page
        // 4, and that page is appended.
        refreshCallback = {
            if (!isNetworkAvailable(requireContext())) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = false
                requireView().findViewById<ProgressBar>(R.id.progress_bar_home)?.visibility = View.GONE
            }
            else {
                page++
                loadMainNews()
            }
        }

        scrollListener.onLoadMore = refreshCallback
        requireView().findViewById<RecyclerView>(R.id.news_text_recycler).addOnScrollListener(scrollListener)

        // Receives the same newsItems and stories instances that the handlers fill later.
        newsAdapter = NewsAdapter(newsItems, stories, this, requireContext())
        newsAdapter.notifyDataSetChanged()
        requireView().findViewById<RecyclerView>(R.id.news_text_recycler).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = newsAdapter
            // PREVENT_WHEN_EMPTY keeps the saved scroll state from being applied to an empty list;
            // it is applied once items arrive.
            newsAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        // Covers stories that arrived before the adapter existed, since their handler skipped this
        // step.
        applyViewedStories()

        // Opens the story viewer with the tapped index and a copy of the current stories list.
        newsAdapter.onStoryClick = { story, i ->
            val bundle = Bundle().apply {
                val newsStories = NewsStories()
                newsStories.addAll(stories)

                putParcelable("allNewsStories", newsStories)
                putParcelable("newsStory", story)
            }

            val intent = Intent(requireContext(), StoryDisplayActivity::class.java)
            intent.putExtra("position", i)
            intent.putParcelableArrayListExtra("list", ArrayList(stories))
            startActivity(intent)
        }
        parentActivity.hideSpinner()

        webViewAnalytics = requireView().findViewById<WebView>(R.id.news_analytics_home)
        // The analytics page runs with JavaScript enabled, and AnalyticsWebViewClient keeps its
        // navigation inside this view.
        webViewAnalytics.settings.javaScriptEnabled = true
        webViewAnalytics.webViewClient = AnalyticsWebViewClient()
        webViewAnalytics.loadUrl("https://news.example/?app=android")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
