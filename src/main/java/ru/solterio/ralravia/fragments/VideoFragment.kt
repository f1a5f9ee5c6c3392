/*
 * Shows two lists side by side: paged video news in one RecyclerView and live streams in another,
 * each fetched through ApiManager on an IO coroutine and parsed with Gson. onCreate creates the
 * ApiManager, the back-press callback and the live-stream deserializer, then starts both loads,
 * and onResume repeats them while newsItems is empty. onViewCreated attaches VideoAdapter to
 * newsItems and VideoLiveAdapter to liveItems, and wires the reload button, the scroll listener
 * and swipe refresh; these change offset or limit and then call loadVideoNews. Taps on news open
 * the detail screen with a NewsModel tagged "video", while taps on live entries start
 * VideoPlayerActivity with the stream URL.
 */
package ru.solterio.ralravia.fragments

import adapters.VideoAdapter
import adapters.VideoLiveAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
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
import com.google.gson.GsonBuilder
import ru.solterio.ralravia.activities.MainActivity
import ru.solterio.ralravia.activities.VideoPlayerActivity
import json.NewsModel
import json.VideoDataJson
import json.VideoLiveDataJson
import json.VideoLiveNews
import json.VideoLiveNewsDeserializer
import json.VideoNews
import json.VideoNewsDeserializer
import listeners.LoadMoreScrollListener
import kz.ralravia.R
import java.io.StringReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.BaseVideoFragment
import ui.VideoWebViewClient

@Suppress("UNCHECKED_CAST")
class VideoFragment : BaseVideoFragment(), VideoAdapter.OnNewsClickListener,
    VideoLiveAdapter.OnLiveClickListener {
    lateinit var parent: MainActivity
    private lateinit var callback: OnBackPressedCallback
    lateinit var apiManager: ApiManager
    val newsItems = mutableListOf<Any>()
    val liveItems = mutableListOf<Any>()
    private val jsonHelper = VideoNewsDeserializer(3)
    /**
     * Set in onCreate. loadLiveStreams parses a response only while this is non-null, and
     * otherwise keeps liveItems as they are. The parser itself registers a new
     * VideoLiveNewsDeserializer rather than this instance.
     */
    var typeAdapter: VideoLiveNewsDeserializer? = null

    /**
     * Reads every field from newsItems[position] cast to VideoDataJson, and passes empty strings
     * for author and source. If the fragment has no activity, sp is null and isSaved!! throws
     * NullPointerException.
     */
    override fun onNewsClick(position: Int) {
        val activity = activity
        val sp = activity?.getSharedPreferences("TENGRI", Context.MODE_PRIVATE)
        // The news recycler shows newsItems only, so position indexes newsItems directly.
        val currentNewsId = (newsItems[position] as VideoDataJson).id
        val newsType = (newsItems[position] as VideoDataJson).type
        val isSaved = sp?.contains(currentNewsId.toString())
        if (!isSaved!!)
            sp!!.edit().apply()
        val titleText = (newsItems[position] as VideoDataJson).title
        val sharedLink = (newsItems[position] as VideoDataJson).link
        val args = Bundle()
        val newsModel = NewsModel(
            (newsItems[position] as VideoDataJson).id,
            (newsItems[position] as VideoDataJson).title,
            (newsItems[position] as VideoDataJson).announce,
            (newsItems[position] as VideoDataJson).image,
            (newsItems[position] as VideoDataJson).date,
            (newsItems[position] as VideoDataJson).views,
            "",
            (newsItems[position] as VideoDataJson).comments,
            "",
            (newsItems[position] as VideoDataJson).type,
            (newsItems[position] as VideoDataJson).link,
            "video"
        )
        args.putSerializable("newsModel", newsModel)
        // Adds a key equal to the id itself; for example, id 42 gives the argument "42" with the
        // value "true", next to the usual named arguments.
        args.putString(currentNewsId.toString(), "true")
        args.putString("currentNewsId", currentNewsId.toString())
        args.putString("newsTitle", titleText)
        args.putString("newsType", newsType)
        args.putString("topBarColor", "video")
        args.putString("sharedLink", sharedLink)
        findNavController().navigate(R.id.action_videoFragment_to_newsDetailFragment, args)
    }

    /**
     * Opens the player as a separate activity, passing only the stream URL under
     * "video_player_url".
     */
    override fun onLiveClick(position: Int) {
        // Live positions index liveItems directly, with no offset, as in onNewsClick.
        val url = (liveItems[position] as VideoLiveDataJson).videoUrl
        val intent = Intent(context, VideoPlayerActivity::class.java)
        val bundle = Bundle()
        bundle.putString("video_player_url", url)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    companion object {
        const val DEFAULT_OFFSET = 0
    }

    /**
     * Page number for fetchVideoNews, starting at 1; loadVideoNews treats 1 or less as the first
     * page. limit is the page size, which refresh puts back to 20.
     */
    var offset = 1
    var limit = 20
    private var scrollListener: LoadMoreScrollListener = LoadMoreScrollListener()

    init {
        // The intent is not used further
        Intent(Intent.ACTION_VIEW)
    }

    /**
     * Uses INVISIBLE, so the bar keeps its layout space. Both loads share this bar, so the first
     * response to arrive hides it even while the other is still loading.
     */
    private fun hideProgressBar() {
        view?.findViewById<ProgressBar>(R.id.progress_bar_video)?.visibility =
            View.INVISIBLE
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadLiveStreams() {
        val liveContext = requireContext()
        view?.findViewById<ProgressBar>(R.id.progress_bar_video)?.visibility =
            View.VISIBLE
        val onResponse: (String) -> Unit = { response ->

                val newsList = if (typeAdapter != null) {
                    // The context was taken when the request was made, so a detached fragment
                    // does not matter here.
                    val context = liveContext
                    val stringReader = StringReader(response)
                    val gson = GsonBuilder()
                        .serializeNulls()
                        .registerTypeAdapter(VideoLiveNews::class.java, VideoLiveNewsDeserializer(context))
                        .create()
                    gson.fromJson(stringReader, Array<VideoLiveNews>::class.java).toList()
                } else {
                    null
                }
            activity?.runOnUiThread {
                // A null result keeps the previous live entries, but the list is still redrawn and
                // the spinner hidden.
                if (newsList != null) {
                    liveItems.clear()
                    liveItems.addAll(newsList)
                }
                view?.findViewById<RecyclerView>(R.id.video_live_recycler)?.adapter?.notifyDataSetChanged()
                hideProgressBar()
            }

        }
        val manager = apiManager
        // Not tied to the fragment's lifecycle, so the request runs to completion even if the
        // fragment goes away.
        CoroutineScope(Dispatchers.IO).launch {
            manager.fetchLiveStreams(
                onResponse
            )
        }
    }

    private fun loadVideoNews() {
        // Taken before the request; for example, offset 1 clears newsItems and offset 2 appends to
        // them.
        val replacesList = offset <= 1
        view?.findViewById<ProgressBar>(R.id.progress_bar_video)?.visibility =
            View.VISIBLE
        val onResponse: (String) -> Unit = { response ->
                val stringReader = StringReader(response)
                val gson = GsonBuilder()
                    .serializeNulls()
                    .registerTypeAdapter(VideoNews::class.java, VideoNewsDeserializer(3))
                    .create()
                val newsList = gson.fromJson(stringReader, Array<VideoNews>::class.java).toList()
            activity?.runOnUiThread {
                // The first page replaces newsItems; later pages are appended to it.
                if (replacesList) newsItems.clear()
                newsItems.addAll(newsList)
                // If the view is gone, newsItems still changes but nothing is redrawn; the adapter
                // made later in onViewCreated reads the same list.
                view?.findViewById<RecyclerView>(R.id.video_text_recycler)?.adapter?.notifyDataSetChanged()
                hideProgressBar()
            }

        }
        // The request parameters are taken at call time
        val manager = apiManager
        val pageLimit = limit
        val page = offset
        CoroutineScope(Dispatchers.IO).launch {
            manager.fetchVideoNews(
                pageLimit,
                page,
                onResponse
            )
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parent = requireActivity() as MainActivity
        apiManager = ApiManager(requireContext())
        callback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            findNavController().navigate(R.id.action_global_homeFragment)
        }
        // Set before the loads below, so the first live response is parsed rather than skipped.
        typeAdapter = VideoLiveNewsDeserializer(requireContext())
        // Both loads start without a network check, and before any view exists. Results fill the
        // lists, which the adapters created in onViewCreated then show.
        loadVideoNews()
        loadLiveStreams()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        callback.remove()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        bundle: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_video, container, false)
    }

    override fun onResume() {
        super.onResume()
        // An empty list means nothing has loaded, so both lists are fetched again.
        if (newsItems.isEmpty()) {
            // onResume follows onCreate directly, so if the first response has not arrived yet the
            // lists are asked for again. With offset still 1, each news response clears before
            // adding, so the repeat replaces the list rather than doubling it.
            loadVideoNews()
            loadLiveStreams()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        parent.setContentVisible(isNetworkAvailable(requireContext()))
        // The reload button starts only loadVideoNews; the live list is not fetched again here.
        parent.findViewById<View>(R.id.no_internet_constraint_inc)
            .findViewById<Button>(R.id.bt_main_reload)
            .setOnClickListener {
                if (!isNetworkAvailable(requireContext())) {
                    parent.findViewById<View>(R.id.no_internet_constraint_inc)?.visibility =
                        View.VISIBLE
                    with(requireView()) {
                        findViewById<RecyclerView>(R.id.video_text_recycler)?.visibility =
                            View.INVISIBLE
                    }
                    hideProgressBar()
                } else {
                    parent.findViewById<View>(R.id.no_internet_constraint_inc)?.visibility =
                        View.INVISIBLE
                    with(requireView()) {
                        findViewById<RecyclerView>(R.id.video_text_recycler)?.visibility =
                            View.VISIBLE
                        // Reload starts again from the first page.
                        offset = DEFAULT_OFFSET + 1
                    }
                    loadVideoNews()

                }
            }
        // JavaScript is enabled, and the WebView loads a fixed page through VideoWebViewClient.
        val videoWebView = requireView().findViewById<WebView>(R.id.news_analytics_video)
        videoWebView.settings.javaScriptEnabled = true
        videoWebView.webViewClient = VideoWebViewClient()
        videoWebView.loadUrl("https://media.example/take-look/?app=android")
        // When offline, offset stays the same and the spinner is hidden. When online, offset goes,
        // for example, from 1 to 2, and loadVideoNews shows the spinner itself and appends the
        // page.
        scrollListener.setLoadMoreListener {
            if (!isNetworkAvailable(requireContext())) {
                parent.findViewById<View>(R.id.no_internet_constraint_inc)?.visibility =
                    View.VISIBLE
                with(requireView()) {
                    findViewById<RecyclerView>(R.id.video_text_recycler)?.visibility =
                        View.INVISIBLE
                }
                hideProgressBar()
            } else {
                parent.findViewById<View>(R.id.no_internet_constraint_inc)?.visibility =
                    View.INVISIBLE
                with(requireView()) {
                    findViewById<RecyclerView>(R.id.video_text_recycler)?.visibility =
                        View.VISIBLE
                }
                offset++
                loadVideoNews()
            }
        }

        val recyclerView =
            requireView().findViewById<RecyclerView>(R.id.video_text_recycler)
        // Only the news list gets the load-more listener, so the live list never requests further
        // pages.
        recyclerView.addOnScrollListener(scrollListener)

        // Both adapters get the fragment's own lists, so the loaders' changes appear once
        // notifyDataSetChanged runs on them.
        val adapter = VideoAdapter(newsItems, this, requireContext())
        val adapterLive = VideoLiveAdapter(liveItems, this, requireContext())

        val layoutManager = LinearLayoutManager(activity)
        with(requireView().findViewById<RecyclerView>(R.id.video_text_recycler)) {
            this.layoutManager = layoutManager
            this.adapter = adapter
        }
        with(requireView().findViewById<RecyclerView>(R.id.video_live_recycler)) {
            this.layoutManager = LinearLayoutManager(activity)
            this.adapter = adapterLive
        }
        val swipeContainer = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer_video)
        swipeContainer.setOnRefreshListener {
            // Refresh requests page 1 with limit 20, as the initial load does.
            offset = DEFAULT_OFFSET + 1
            limit = 20
            loadVideoNews()
            // Cleared right after the request starts; the shared progress bar marks the load until
            // its response arrives.
            swipeContainer.isRefreshing = false
        }

    }
}
