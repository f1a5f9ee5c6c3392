/*
 * Shows a paged news list and opens a detail screen when an item is tapped. onCreate starts the
 * first download only if the device is online. loadNews fetches a page on an IO coroutine, parses
 * the JSON text with Gson into KnowNews records and runs KnowUpdateTask with them on the UI
 * thread. onViewCreated wires the RecyclerView, pull-to-refresh, the activity's reload button and
 * an endless scroll listener that raises page and calls loadNews again. KnowAdapter gets the same
 * items list that onItemClick reads by position, and initialLoadStarted keeps onResume from
 * repeating the load that onCreate started.
 */
package ru.solterio.ralravia.fragments

import adapters.KnowAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.annotation.IdRes
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiManager
import api.fetchKnowNews
import com.google.gson.Gson
import json.KnowMainDataJson
import json.KnowNews
import json.NewsModel
import json.SportAdapterFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.ralravia.R
import refresh.KnowRefreshListener
import reload.KnowReloadListener
import ru.solterio.ralravia.activities.MainActivity
import scroll.EndlessScrollListener
import tasks.KnowUpdateTask
import ui.KnowWebViewClient
import ui.NewsListFragment
import utils.isOnline
import java.io.StringReader

class KnowFragment : NewsListFragment(), KnowAdapter.OnItemClickListener {

    internal companion object {
        const val DEFAULT_FLAG = 0
    }

    private lateinit var apiManager: ApiManager
    /**
     * Caches views by id. Kotlin's getOrPut treats a stored null as absent, so an id not found yet
     * is looked up again on the next call. The cache is cleared in onDestroyView so a recreated
     * view is never served views from the old one.
     */
    private val views = mutableMapOf<Int, View?>()
    private lateinit var callback: OnBackPressedCallback

    private lateinit var webViewAnalytics: WebView
    /**
     * Set only when onCreate starts a load. onResume reads it once and then clears it.
     */
    private var initialLoadStarted = false

    private fun findViewCached(@IdRes viewId: Int): View? = views.getOrPut(viewId) { view?.findViewById(viewId) }
    /**
     * Starts at 1 and is only increased by the load-more listener, just before loadNews reads it.
     */
    var page = 1
    private var pageSize = 20
    /**
     * Shared with KnowAdapter. onItemClick casts each element to KnowMainDataJson, so any other
     * type in this list throws ClassCastException when tapped.
     */
    val items = mutableListOf<Any>()
    private val dataMapper = SportAdapterFactory()

    val intent: Intent = Intent(Intent.ACTION_VIEW)
    private val scrollListener = EndlessScrollListener()
    private lateinit var parentActivity: MainActivity
    fun getParentActivity(): MainActivity { return parentActivity }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_know, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws ClassCastException if the host is not MainActivity. getParentActivity returns
        // this field, so it must be set before onViewCreated runs.
        parentActivity = requireActivity() as MainActivity

        try {
            // This fragment is the lifecycle owner, so the callback is active only while the
            // fragment is started. A back press then navigates to the home fragment instead of
            // popping the back stack.
            callback = requireActivity().onBackPressedDispatcher.addCallback(this) {
                findNavController().navigate(R.id.action_global_homeFragment)
            }
        } catch (e: Throwable) {
            print(e)
        }

        apiManager = ApiManager(requireContext())

        // The load starts before any view exists. Its result reaches the screen later through
        // KnowUpdateTask on the UI thread.
        if (isOnline(requireContext())) {
            initialLoadStarted = true
            loadNews()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        views.clear()
    }

    override fun onItemClick(position: Int) {
        // These values go into string extras and also into the serialized NewsModel. Its last
        // field, "news", matches the topBarColor extra.
        val currentNewsId: String = (items[position] as KnowMainDataJson).id.toString()
        val newsTitle: String = (items[position] as KnowMainDataJson).title
        val newsType: String = (items[position] as KnowMainDataJson).type
        val sharedLink: String = (items[position] as KnowMainDataJson).sharedLink
        val bundle = Bundle()
        val item = items[position] as KnowMainDataJson
        bundle.putSerializable(
            "newsModel",
            NewsModel(
                item.id, item.title, item.image, item.date, item.description, item.category,
                item.views, item.comments, item.tags, item.type, item.sharedLink, "news"
            )
        )
        bundle.putString("currentNewsId", currentNewsId)
        bundle.putString("newsTitle", newsTitle)
        bundle.putString("newsType", newsType)
        bundle.putString("topBarColor", "news")
        bundle.putString("sharedLink", sharedLink)

        findNavController().navigate(
            R.id.action_knowFragment_to_newsDetailFragment,
            bundle
        )
    }

    override fun onResume() {
        super.onResume()

        val recyclerView = findViewCached(R.id.know_recycler_view) as RecyclerView

        // An empty list means nothing has been loaded yet, so a load is started unless onCreate just began one.
        if (items.isEmpty() && !initialLoadStarted) {
            loadNews()
        }
        // Cleared on every resume, so only the first onResume after a load started in onCreate is
        // skipped. Later resumes with an empty list each start a load.
        initialLoadStarted = false
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun loadNews() {

        // The parsing and Gson setup run on whatever thread fetchKnowNews calls this from. UI work
        // is left to KnowUpdateTask through runOnUiThread, and nothing is posted once activity is
        // null because the fragment is detached.
        val onResponse: (String) -> Unit = { response ->

            val reader = StringReader(response)
            val mediaBackFactory = dataMapper.createGsonBuilder(reader)
            val gson: Gson = mediaBackFactory.setLenient().registerTypeAdapter(KnowNews::class.java, SportAdapterFactory()).create()
            val model: Array<KnowNews> = gson.fromJson(reader, Array<KnowNews>::class.java)

            val list = model.toList()

            val run = KnowUpdateTask(list, this, 11)

            activity?.runOnUiThread(run)
        }

        // Copies the fields into locals so the coroutine uses the page current at launch. A later
        // page++ does not change a request already sent.
        val apiManager = this.apiManager
        val pageSize = this.pageSize
        val page = this.page
        // The scope is not bound to the fragment's lifecycle, so the request runs to completion
        // even after the fragment is gone.
        CoroutineScope(Dispatchers.IO).launch { apiManager.fetchKnowNews(pageSize, page, onResponse) }
    }

    fun hideProgressBar() {
        // INVISIBLE keeps the bar's space in the layout, unlike GONE.
        findViewCached(R.id.progress_bar_know)?.visibility = View.INVISIBLE
    }

    @SuppressLint("NotifyDataSetChanged")
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val progressBar = findViewCached(R.id.progress_bar_know)
        progressBar?.visibility = View.VISIBLE

        requireContext().apply {
            webViewAnalytics = findViewCached(R.id.news_analytics_know) as WebView
        }

        // Проверка подключения к интернету и настройка видимости
        if (isOnline(requireContext())) {
            findViewCached(R.id.know_recycler_view)?.visibility = View.VISIBLE
            getParentActivity().findCachedView(R.id.no_internet_constraint_inc)?.visibility = View.INVISIBLE
        } else {
            findViewCached(R.id.know_recycler_view)?.visibility = View.INVISIBLE
            getParentActivity().findCachedView(R.id.no_internet_constraint_inc)?.visibility = View.VISIBLE
            // Offline, no load will finish and clear the bar, so it is hidden here.
            hideProgressBar()
        }

        webViewAnalytics.settings.javaScriptEnabled = true
        webViewAnalytics.webViewClient = KnowWebViewClient()
        // JavaScript and the client are set before loadUrl so that they apply to this first page
        // load. The page is loaded again on every view creation.
        webViewAnalytics.loadUrl("https://portal.example/find-out/?app=android")

        // Показать содержимое или показать no_internet_constraint
        getParentActivity().setContentVisible(isOnline(requireContext()))
        // The !! throws if the activity has no no-internet layout. MixFragment uses the same
        // button, so each onViewCreated replaces the listener with one bound to the current
        // fragment.
        getParentActivity().findCachedView(R.id.no_internet_constraint_inc)!!
                            .findViewById<Button>(R.id.bt_main_reload).setOnClickListener(KnowReloadListener(this, 4))

        // Online, page is increased before loadNews, because loadNews reads it into its request.
        // For example, the first load uses page 1 with 20 items, and the next scroll to the end
        // requests page 2. Offline, the list is hidden, the refresh spinner is stopped and page is
        // left unchanged.
        scrollListener.onLoadMoreListener = {
            if (!isOnline(requireContext())) {
                getParentActivity().findCachedView(R.id.no_internet_constraint_inc)?.visibility = View.VISIBLE
                (findViewCached(R.id.know_recycler_view) as RecyclerView).visibility = View.INVISIBLE
                (findViewCached(R.id.swipeContainer_know) as SwipeRefreshLayout).isRefreshing = false
                hideProgressBar()
            } else {
                page++
                findViewCached(R.id.progress_bar_know)?.visibility = View.VISIBLE
                loadNews()
            }
        }

        (findViewCached(R.id.know_recycler_view) as RecyclerView).addOnScrollListener(scrollListener)

        // Адаптер списка новостей
        val adapter = KnowAdapter(items, this, requireContext())

        adapter.notifyDataSetChanged()

        val recyclerView = findViewCached(R.id.know_recycler_view) as RecyclerView
        recyclerView.layoutManager =  LinearLayoutManager(activity)
        recyclerView.adapter = adapter

        val swipeContainer = findViewCached(R.id.swipeContainer_know) as SwipeRefreshLayout
        // The refresh listener gets this fragment, so it can reach page, items and loadNews.
        swipeContainer.setOnRefreshListener(KnowRefreshListener(this, 10))

    }

}
