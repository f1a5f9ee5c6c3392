/*
 * Shows a paged list of education news items in a RecyclerView, next to a WebView with JavaScript
 * on that loads a fixed page. loadNews reads apiManager, pageSize and page on the main thread and
 * hands them to fetchNews on an IO coroutine. Its callback parses the response and posts an
 * ItemsUpdateRunnable, built with this fragment, to the UI thread. onCreate starts the first
 * request before any view exists, onResume requests again only while items is empty, and the
 * scroll listener's refresh callback raises page before each later request. Tapping an item packs
 * its fields into a Bundle and opens the detail screen.
 */
package ru.solterio.ralravia.fragments

import android.annotation.SuppressLint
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import api.ApiManager
import kz.ralravia.R
import ru.solterio.ralravia.activities.MainActivity
import ru.solterio.ralravia.json.SportMainDataJson
import adapters.NewsAdapter
import base.EduBaseFragment
import base.EduWebViewClient
import base.RetryClickListener
import refresh.RefreshListener
import parsers.SportAdapterFactory
import tasks.ItemsUpdateRunnable
import listeners.PaginationScrollListener

class EduFragment : EduBaseFragment(), NewsAdapter.OnItemClickListener {
    val newsParser = SportAdapterFactory(2)
    var scrollListener = PaginationScrollListener()
    var pageSize = 20
    /**
     * Page number sent with each request; it starts at 1 and is raised by one in the scroll
     * listener's refresh callback just before loadNews runs.
     */
    var page = 1
    /**
     * Set by onCreate just before its loadNews call and cleared by the first onResume, so that
     * first resume does not send a second request while the first is still pending.
     */
    private var initialLoadStarted = false

    lateinit var apiManager: ApiManager

    lateinit var callback: OnBackPressedCallback

    private lateinit var parent: MainActivity

    /**
     * The same list instance is handed to NewsAdapter, and onItemClick indexes it by adapter
     * position.
     */
    val items = mutableListOf<Any>()

    init {
        Intent(Intent.ACTION_VIEW)
    }

    fun getParent() = parent

    lateinit var webViewAnalytics: WebView

    @SuppressLint("SetJavaScriptEnabled")
    fun loadNews() {
        // the view may not exist yet when called from onCreate
        val progressbar = this@EduFragment.view?.findViewById<ProgressBar>(R.id.progress_bar_edu)
        progressbar?.visibility = View.VISIBLE

        // Runs on whatever thread fetchNews calls it from, so parsing happens there and only the
        // update is posted to the UI thread; if the fragment is detached, activity is null and the
        // result is dropped.
        val callback: (String) -> Unit = { response ->
            val newsItems = newsParser.parse(response)
            activity?.runOnUiThread(ItemsUpdateRunnable(newsItems, this, 6))
        }

        // Copied into locals on the main thread, so the IO coroutine uses the size and page from
        // call time even if the scroll callback raises page meanwhile; an unset apiManager throws
        // here rather than on the background thread.
        val manager = apiManager
        val size = pageSize
        val currentPage = page
        CoroutineScope(Dispatchers.IO).launch {
            fetchNews(manager, size, currentPage, callback)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws ClassCastException under any other host activity; getParent relies on
        // this field being set here.
        this.parent = requireActivity() as MainActivity
        apiManager = ApiManager(requireContext())

        requireContext()
        //load news to fragment

        initialLoadStarted = true
        loadNews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        callback.remove()
        webViewAnalytics.removeAllViews()
        webViewAnalytics.destroy()
    }

    override fun onItemClick(position: Int) {
        // Throws ClassCastException if the entry at this position is not a SportMainDataJson.
        val item = items[position] as SportMainDataJson
        val currentNewsId = item.id
        val newsType = item.type
        val newsTitle = item.title
        val sharedLink = item.sharedLink
        val bundle = Bundle()
        // The same section key "edu" goes into the model and into topBarColor below.
        bundle.putSerializable("newsModel", item.toNewsModel("edu"))
        bundle.putString("currentNewsId", currentNewsId.toString())
        bundle.putString("newsTitle", newsTitle)
        bundle.putString("newsType", newsType)
        bundle.putString("topBarColor", "edu")
        bundle.putString("sharedLink", sharedLink)
        findNavController().navigate(R.id.action_eduFragment_to_newsDetailFragment, bundle)
    }

    override fun onResume() {
        super.onResume()
        // An empty list means nothing is shown yet, so another request is sent, unless onCreate
        // just began one.
        if (items.isEmpty() && !initialLoadStarted)
            loadNews()
        initialLoadStarted = false
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        webViewAnalytics = view.findViewById(R.id.news_analytics_edu)

        // Bound to this fragment's view lifecycle, so back is intercepted only while the view is
        // started, and it is registered again each time the view is created.
        callback = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            findNavController().navigate(R.id.action_global_homeFragment)
        }

        webViewAnalytics.settings.javaScriptEnabled = true
        webViewAnalytics.webViewClient = EduWebViewClient()
        webViewAnalytics.loadUrl("https://news.example/education/?app=android")

        // Content is shown or hidden according to connectivity at the moment the view is created.
        getParent().setContentVisible(isNetworkAvailable(requireContext()))
        // The retry button lives in the activity's cached no-internet view, not in this fragment's
        // layout, and the !! throws if that view is not found.
        val retryBtn: Button =
            this@EduFragment.getParent().findCachedView(R.id.no_internet_constraint_inc)!!
                .findViewById(R.id.bt_main_reload)
        retryBtn.setOnClickListener(
            RetryClickListener(
                this@EduFragment, 2
            )
        )

        // Offline, the no-internet panel is shown over a hidden list and page stays unchanged, so
        // no request is sent. Online, the panel is hidden, the list shown, and the next page
        // requested: after the first load page is 1, so the first refresh asks for page 2 with
        // size 20.
        scrollListener.setRefreshCallback {
            if (!isNetworkAvailable(this@EduFragment.requireContext())) {
                val cachedView =
                    this@EduFragment.getParent().findCachedView(R.id.no_internet_constraint_inc)
                cachedView?.visibility = View.VISIBLE
                this@EduFragment.view?.findViewById<RecyclerView>(R.id.edu_recycler_view)
                    ?.visibility = View.INVISIBLE
            } else {
                this@EduFragment.getParent().findCachedView(R.id.no_internet_constraint_inc)
                    ?.visibility = View.INVISIBLE
                this@EduFragment.view?.findViewById<RecyclerView>(R.id.edu_recycler_view)
                    ?.visibility = View.VISIBLE
                page += 1
                loadNews()
            }
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.edu_recycler_view)

        // scrollListener is a field, so the same instance is attached to each new RecyclerView
        // when the view is recreated.
        recyclerView.addOnScrollListener(scrollListener)

        // The adapter wraps the existing items list, so entries loaded before the view was
        // recreated show at once.
        val adapter = NewsAdapter(items, this, requireContext())
        adapter.notifyDataSetChanged()

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        view.findViewById<SwipeRefreshLayout>(R.id.swipeContainer_edu)
            .setOnRefreshListener(
                RefreshListener(
                    this@EduFragment, 12
                )
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_edu, container, false)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

}
