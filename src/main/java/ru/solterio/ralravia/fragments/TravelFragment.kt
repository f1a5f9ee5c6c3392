/*
 * Shows a paged list of travel news. Pages are fetched through ApiManager on an IO coroutine, and
 * each JSON response is parsed with Gson into TravelNews objects before being handed to the UI
 * thread. onCreate builds the ApiManager, registers a back-press callback that navigates home, and
 * starts the first load only when the network is available. onViewCreated connects the adapter,
 * the scroll listener, the reload button and swipe refresh; each of these changes offsetTravel or
 * limitTravel and then calls loadNews. The items list is filled by loadNews, read by TravelAdapter
 * and indexed by onNewsClick, which opens the detail screen.
 */
package ru.solterio.ralravia.fragments

import adapters.TravelAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiManager
import callbacks.LastNewsCallback
import com.google.gson.GsonBuilder
import java.io.StringReader
import json.NewsModel
import json.TravelMainDataJson
import json.TravelNews
import json.TravelNewsDeserializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.ralravia.R
import listeners.LoadMoreScrollListener
import ru.solterio.ralravia.activities.MainActivity
import ui.BaseTravelFragment
import ui.TravelWebViewClient

@Suppress("UNCHECKED_CAST")
class TravelFragment : BaseTravelFragment(), TravelAdapter.OnNewsClickListener {
    lateinit var parent: MainActivity
    private lateinit var callback: OnBackPressedCallback
    private lateinit var webViewAnalytics: WebView
    lateinit var apiManager: ApiManager
    val items = mutableListOf<Any>()
    private val jsonHelper = TravelNewsDeserializer(3)

    /**
     * Builds a NewsModel tagged "travel" from the tapped entry and sends it to the detail screen,
     * together with its id, title, type and link as separate string arguments. position must be a
     * valid index into items, and the entry must be a TravelMainDataJson, or the cast throws
     * ClassCastException.
     */
    override fun onNewsClick(position: Int) {
        val currentNews = items[position] as TravelMainDataJson
        val currentNewsId = currentNews.id
        val newsType = currentNews.type
        activity?.getSharedPreferences("TENGRI", Context.MODE_PRIVATE)
        val sharedLink = currentNews.link
        val titleText = currentNews.title
        val args = Bundle()
        val newsModel = NewsModel(
            currentNews.id,
            currentNews.title,
            currentNews.announce,
            currentNews.image,
            currentNews.date,
            currentNews.views,
            currentNews.author,
            currentNews.comments,
            currentNews.source,
            currentNews.type,
            currentNews.link,
            "travel"
        )
        args.putSerializable("newsModel", newsModel)
        args.putString("currentNewsId", currentNewsId.toString())
        args.putString("newsTitle", titleText)
        args.putString("newsType", newsType)
        args.putString("topBarColor", "travel")
        args.putString("sharedLink", sharedLink)
        findNavController().navigate(R.id.action_travelFragment_to_newsDetailFragment, args)
    }

    companion object {
        const val DEFAULT_OFFSET = 0
    }

    /**
     * Page number sent to fetchTravelNews, starting at 1. loadNews treats any value of 1 or less
     * as the first page.
     */
    var offsetTravel = 1
    /**
     * Page size. Swipe refresh puts it back to 20.
     */
    var limitTravel = 20
    /**
     * Created once per fragment instance; its loadMore action is assigned in onViewCreated.
     */
    private var scrollListener: LoadMoreScrollListener = LoadMoreScrollListener()

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadNews() {
        // Taken before the request so a later change to offsetTravel cannot affect this response.
        // For example, offsetTravel 1 gives true and the list is cleared, while 3 gives false and
        // the page is appended.
        val replacesList = offsetTravel <= 1
        view?.findViewById<ProgressBar>(R.id.progress_bar_travel)?.visibility = View.VISIBLE

        // Runs on the thread that ApiManager calls back on, so parsing happens off the UI thread
        // and only the list change and the redraw are posted. If the fragment has no activity by
        // then, the parsed page is dropped and the spinner stays as it was.
        val onResponse: (String) -> Unit = { response ->
            val stringReader = StringReader(response)
            val gson = GsonBuilder()
                .serializeNulls()
                .registerTypeAdapter(TravelNews::class.java, TravelNewsDeserializer(3))
                .create()
            val newsList = gson.fromJson(stringReader, Array<TravelNews>::class.java).toList()
            activity?.runOnUiThread {
                // The first page replaces the list; later pages are appended to it.
                if (replacesList) items.clear()
                items.addAll(newsList)
                // Looked up through view?, so if the view is gone the items list is still updated
                // but nothing is redrawn.
                view?.findViewById<RecyclerView>(R.id.travel_text_recycler)?.adapter?.notifyDataSetChanged()
                view?.findViewById<ProgressBar>(R.id.progress_bar_travel)?.visibility = View.GONE
            }
        }
        // The request parameters are taken at call time
        val manager = apiManager
        val limit = limitTravel
        val page = offsetTravel
        // A new scope is made for each call and is not tied to the fragment's lifecycle, so
        // nothing cancels the request when the fragment goes away.
        CoroutineScope(Dispatchers.IO).launch {
            manager.fetchTravelNews(
                limit,
                page,
                onResponse
            )
        }
    }

    /**
     * The fragment has no view yet in onCreate, so the view?. lookups below do nothing; only the
     * activity's no-internet panel is toggled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parent = requireActivity() as MainActivity
        apiManager = ApiManager(requireContext())
        val preferences = parent.preferences
        // preferences may be null, and then the last-news check is skipped. A missing key reads as
        // 0.
        val lastTravelId = preferences?.getInt("last_travel_id", 0)
        val lastNewsCallback = LastNewsCallback(parent, "travel")
        if (lastTravelId != null)
            parent.newsChecker.checkLastNews("travel", lastTravelId, lastNewsCallback)
        // Added with the fragment as owner here, added again with viewLifecycleOwner in
        // onViewCreated, and removed in onDestroyView.
        callback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            findNavController().navigate(R.id.action_global_homeFragment)
        }
        // When offline, no load starts here; the reload button wired in onViewCreated is then the
        // way to fetch the first page.
        if (!isNetworkAvailable(requireContext())) {
            parent.findViewById<View>(R.id.no_internet_constraint_inc)?.visibility =
                View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.travel_text_recycler)?.visibility =
                View.INVISIBLE
        } else {
            parent.findViewById<View>(R.id.no_internet_constraint_inc)?.visibility =
                View.INVISIBLE
            view?.findViewById<RecyclerView>(R.id.travel_text_recycler)?.visibility =
                View.VISIBLE
            loadNews()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the back handler once the view is destroyed, so back presses no longer navigate
        // home from this fragment until onViewCreated adds it again.
        callback.remove()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        bundle: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_travel, container, false)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parent = requireActivity() as MainActivity
        // Re-registers the same callback so it is active again when the view is recreated after
        // onDestroyView removed it.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        // JavaScript is enabled on this WebView, and it loads a fixed page through
        // TravelWebViewClient.
        webViewAnalytics = requireView().findViewById(R.id.news_analytics_travel)
        webViewAnalytics.settings.javaScriptEnabled = true
        webViewAnalytics.webViewClient = TravelWebViewClient()
        webViewAnalytics.loadUrl("https://trips.example/?app=android")
        parent.setContentVisible(isNetworkAvailable(requireContext()))

            // The reload button lives in the activity's no-internet panel, so each fragment that
            // reaches onViewCreated replaces its click listener.
            parent.findViewById<View>(R.id.no_internet_constraint_inc).findViewById<Button>(
                R.id.bt_main_reload
            ).setOnClickListener {
                if (!isNetworkAvailable(requireContext())) {
                    parent.findViewById<View>(R.id.no_internet_constraint_inc)?.visibility =
                        View.VISIBLE
                    with(requireView()) {
                        findViewById<RecyclerView>(R.id.travel_text_recycler)?.visibility =
                            View.INVISIBLE
                    }
                } else {
                    parent.findViewById<View>(R.id.no_internet_constraint_inc)?.visibility =
                        View.INVISIBLE
                    with(requireView()) {
                        findViewById<RecyclerView>(R.id.travel_text_recycler)?.visibility =
                            View.VISIBLE
                        // Reload starts again from the first page.
                        offsetTravel = DEFAULT_OFFSET + 1
                        findViewById<ProgressBar>(R.id.progress_bar_travel)?.visibility =
                            View.VISIBLE
                    }
                    // Because offsetTravel was just set to 1, this load clears items. For example,
                    // after scrolling to page 3, a reload shows page 1 alone.
                    loadNews()
                }
            }

        // Called by LoadMoreScrollListener. When offline it only shows the panel and leaves
        // offsetTravel unchanged, so the same page is asked for on the next try. When online it
        // moves, for example, from page 1 to 2, and the new page is appended.
        scrollListener.loadMore = {
            if (!isNetworkAvailable(requireContext())) {
                parent.findViewById<View>(R.id.no_internet_constraint_inc)?.visibility =
                    View.VISIBLE
                with(requireView()) {
                    findViewById<RecyclerView>(R.id.travel_text_recycler)?.visibility =
                        View.INVISIBLE
                }
            } else {
                parent.findViewById<View>(R.id.no_internet_constraint_inc)?.visibility =
                    View.INVISIBLE
                with(requireView()) {
                    findViewById<RecyclerView>(R.id.travel_text_recycler)?.visibility =
                        View.VISIBLE
                }
                offsetTravel++
                requireView().findViewById<ProgressBar>(R.id.progress_bar_travel)?.visibility =
                    View.VISIBLE
                loadNews()
            }
        }
            val recyclerView =
                requireView().findViewById<RecyclerView>(R.id.travel_text_recycler)
        recyclerView.addOnScrollListener(scrollListener)
        // The adapter receives the items list itself, so the changes loadNews makes become visible
        // after notifyDataSetChanged without handing over a new list.
        val adapter = TravelAdapter(items, this, requireContext())
        adapter.notifyDataSetChanged()

        with(requireView().findViewById<RecyclerView>(R.id.travel_text_recycler)) {
            layoutManager =
                LinearLayoutManager(activity)
            this.adapter = adapter
        }

        val swipeContainer = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer_travel)
        swipeContainer.setOnRefreshListener {
            // Refresh requests page 1 with limit 20. Later scrolls go on from
            // page 2.
            offsetTravel = DEFAULT_OFFSET + 1
            limitTravel = 20
            loadNews()
            // The refresh indicator is cleared as soon as the request is started, not when it
            // finishes; the progress bar shown by loadNews marks the load instead.
            swipeContainer.isRefreshing = false
        }
    }
}
