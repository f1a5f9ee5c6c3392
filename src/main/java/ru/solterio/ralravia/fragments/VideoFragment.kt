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

/**
 * Lists video news and live streams. News is paged by offset and limit. Live streams are fetched
 * whole, with no paging.
 */
@Suppress("UNCHECKED_CAST")
class VideoFragment : BaseVideoFragment(), VideoAdapter.OnNewsClickListener,
    VideoLiveAdapter.OnLiveClickListener {
    lateinit var parent: MainActivity
    private lateinit var callback: OnBackPressedCallback
    lateinit var apiManager: ApiManager
    val newsItems = mutableListOf<Any>()
    val liveItems = mutableListOf<Any>()
    private val jsonHelper = VideoNewsDeserializer(3)
    var typeAdapter: VideoLiveNewsDeserializer? = null

    override fun onNewsClick(position: Int) {
        val activity = activity
        val sp = activity?.getSharedPreferences("TENGRI", Context.MODE_PRIVATE)
        // The index subtracts liveItems.size. With 2 live items, position 5 reads newsItems[3]. A
        // position below liveItems.size gives a negative index and throws.
        val currentNewsId = (newsItems[position - liveItems.size] as VideoDataJson).id
        val newsType = (newsItems[position - liveItems.size] as VideoDataJson).type
        val isSaved = sp?.contains(currentNewsId.toString())
        // The activity must be attached here. If it is null, sp is null and the !! throws
        // NullPointerException.
        if (!isSaved!!)
            sp!!.edit().apply()
        val titleText = (newsItems[position - liveItems.size] as VideoDataJson).title
        val sharedLink = (newsItems[position - liveItems.size] as VideoDataJson).link
        val args = Bundle()
        val newsModel = NewsModel(
            (newsItems[position - liveItems.size] as VideoDataJson).id,
            (newsItems[position - liveItems.size] as VideoDataJson).title,
            (newsItems[position - liveItems.size] as VideoDataJson).announce,
            (newsItems[position - liveItems.size] as VideoDataJson).image,
            (newsItems[position - liveItems.size] as VideoDataJson).date,
            (newsItems[position - liveItems.size] as VideoDataJson).views,
            "",
            (newsItems[position - liveItems.size] as VideoDataJson).comments,
            "",
            (newsItems[position - liveItems.size] as VideoDataJson).type,
            (newsItems[position - liveItems.size] as VideoDataJson).link,
            "video"
        )
        args.putSerializable("newsModel", newsModel)
        // The news id is also stored as its own key, with the value "true", next to currentNewsId.
        args.putString(currentNewsId.toString(), "true")
        args.putString("currentNewsId", currentNewsId.toString())
        args.putString("newsTitle", titleText)
        args.putString("newsType", newsType)
        args.putString("topBarColor", "video")
        args.putString("sharedLink", sharedLink)
        findNavController().navigate(R.id.action_videoFragment_to_newsDetailFragment, args)
    }

    override fun onLiveClick(position: Int) {
        // Live positions index liveItems directly, with no offset, unlike onNewsClick.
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

    var offset = 1
    var limit = 20
    private var scrollListener: LoadMoreScrollListener = LoadMoreScrollListener()

    init {
        // The intent is not used further
        Intent(Intent.ACTION_VIEW)
    }

    private fun hideProgressBar() {
        view?.findViewById<ProgressBar>(R.id.progress_bar_video)?.visibility =
            View.INVISIBLE
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadLiveStreams() {
        view?.findViewById<ProgressBar>(R.id.progress_bar_video)?.visibility =
            View.VISIBLE
        val onResponse: (String) -> Unit = { response ->

                val newsList = if (typeAdapter != null) {
                    // This runs when the response arrives and throws IllegalStateException if the
                    // fragment has been detached by then.
                    val context = requireContext()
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
                if (newsList != null) {
                    liveItems.clear()
                    liveItems.addAll(newsList)
                }
            }

        }
        val manager = apiManager
        CoroutineScope(Dispatchers.IO).launch {
            manager.fetchLiveStreams(
                onResponse
            )
        }
    }

    private fun loadVideoNews() {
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
                // Each response replaces newsItems instead of appending to it.
                newsItems.clear()
                newsItems.addAll(newsList)
                view?.findViewById<RecyclerView>(R.id.video_text_recycler)?.adapter?.notifyDataSetChanged()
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
        // This must be set before loadLiveStreams, because a null typeAdapter makes the live
        // response be discarded. The parser builds its own VideoLiveNewsDeserializer, so this
        // field only acts as the gate.
        typeAdapter = VideoLiveNewsDeserializer(requireContext())
        // The view does not exist yet in onCreate, so the progress-bar calls in both loaders do
        // nothing here.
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
        // No laid-out children means nothing is shown, so both lists are fetched again.
        // requireView is valid here because onResume runs after onViewCreated.
        if (requireView().findViewById<RecyclerView>(R.id.video_text_recycler).childCount == 0) {
            loadVideoNews()
            loadLiveStreams()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // parent was set in onCreate, which always runs before onViewCreated.
        parent.setContentVisible(isNetworkAvailable(requireContext()))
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
                    // No request is made while offline, so the spinner is hidden here because no
                    // response will clear it.
                    hideProgressBar()
                } else {
                    parent.findViewById<View>(R.id.no_internet_constraint_inc)?.visibility =
                        View.INVISIBLE
                    with(requireView()) {
                        findViewById<RecyclerView>(R.id.video_text_recycler)?.visibility =
                            View.VISIBLE
                        // The page advances before loading: starting at 1, the first reload
                        // requests page 2.
                        offset++
                    }
                    loadVideoNews()

                }
            }
        val videoWebView = requireView().findViewById<WebView>(R.id.news_analytics_video)
        videoWebView.settings.javaScriptEnabled = true
        videoWebView.webViewClient = VideoWebViewClient()
        videoWebView.loadUrl("https://media.example/take-look/?app=android")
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
                // Each load-more call advances one page of limit items. With the defaults, pages
                // 2, 3, … are requested, 20 items each.
                offset++
                loadVideoNews()
            }
        }

        val recyclerView =
            requireView().findViewById<RecyclerView>(R.id.video_text_recycler)
        recyclerView.addOnScrollListener(scrollListener)

        val adapter = VideoAdapter(newsItems, this, requireContext())
        val adapterLive = VideoLiveAdapter(liveItems, this, requireContext())

        val layoutManager = LinearLayoutManager(activity)
        with(requireView().findViewById<RecyclerView>(R.id.video_text_recycler)) {
            this.layoutManager = layoutManager
            this.adapter = adapter
        }
        val swipeContainer = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer_video)
        swipeContainer.setOnRefreshListener {
            // Refresh requests page DEFAULT_OFFSET (0) with limit 20. The initial load uses page
            // 1.
            offset = DEFAULT_OFFSET
            limit = 20
            loadVideoNews()
            swipeContainer.isRefreshing = false
        }

    }
}
