/*
 * Shows a paged list of mixed news, with a tapped item opening the detail screen tagged "mix".
 * loadNews fetches a page on an IO coroutine, parses it with Gson into MixNews records and runs
 * MixUpdateTask on the UI thread. onCreate always starts the first load, and it also hands the
 * last stored lifestyle id to the activity's newsRepository with a NewsCallback. The analytics
 * WebView is built in onCreateView and destroyed in onDestroyView, which also disables the
 * back-press callback. onViewCreated re-enables it and wires the list, refresh, reload and endless
 * scroll listeners.
 */
package ru.solterio.ralravia.fragments

import adapters.MixAdapter
import android.annotation.SuppressLint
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
import api.fetchMixNews
import callbacks.NewsCallback
import com.google.gson.Gson
import json.MixAdapterFactory
import json.MixMainDataJson
import json.MixNews
import json.NewsModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.ralravia.R
import ru.solterio.ralravia.activities.MainActivity
import scroll.EndlessScrollListener
import swipe.MixRefreshListener
import ui.MixListFragment
import ui.MixReloadListener
import ui.MixWebViewClient
import updates.MixUpdateTask
import utils.isOnline
import java.io.StringReader

class MixFragment : MixListFragment(), MixAdapter.OnItemClickListener {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Set in onCreate. Calling loadNews before then throws UninitializedPropertyAccessException.
     */
    lateinit var apiManager: ApiManager
    private val views = mutableMapOf<Int, View?>()
    private lateinit var callback: OnBackPressedCallback

    private lateinit var webViewAnalytics: WebView

    /**
     * Kotlin's getOrPut does not keep a null result, so a missing id is searched again on each
     * call. The cache is cleared in onDestroyView.
     */
    private fun findViewCached(@IdRes viewId: Int): View? = views.getOrPut(viewId) { view?.findViewById(viewId) }
    // Параметры пагинации и списка элементов
    var page = 1
    private var pageSize = 20
    /**
     * Shared with MixAdapter. onItemClick casts its elements to MixMainDataJson.
     */
    val items = mutableListOf<Any>()
    private val dataMapper = MixAdapterFactory()
    private val scrollListener = EndlessScrollListener()
    private lateinit var parentActivity: MainActivity
    fun getParentActivity(): MainActivity { return parentActivity }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_mix, container, false)

        // onDestroyView destroys this WebView, so each new view brings a fresh one that is
        // assigned and loaded here.
        webViewAnalytics = view.findViewById(R.id.news_analytics_mix)
        webViewAnalytics.settings.javaScriptEnabled = true
        webViewAnalytics.webViewClient = MixWebViewClient()
        webViewAnalytics.loadUrl("https://portal.example/mixnews/?app=android")

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws ClassCastException under any activity other than MainActivity.
        parentActivity = requireActivity() as MainActivity
        apiManager = ApiManager(requireContext())

        // Back press goes to the home fragment. The callback is disabled in onDestroyView and
        // enabled again in onViewCreated, so it works only while a view exists.
        callback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            findNavController().navigate(R.id.action_global_homeFragment)
        }

        requireContext()
        // preferences may be null. In that case lastId is null and the repository fetch is
        // skipped. With no stored value, getInt returns 0 and the fetch runs with 0.
        val prefsHelper = parentActivity.preferences
        val lastId = prefsHelper?.getInt("last_lifestyle_id", 0)
        // This local shadows the back-press `callback` field. The field is still the one disabled
        // in onDestroyView.
        val callback = NewsCallback(parentActivity, "lifestyle")
        if (lastId != null) {
            parentActivity.newsRepository.fetch("lifestyle", lastId, callback)
        }
        // Unlike KnowFragment, this first load does not check connectivity.
        loadNews()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // A fragment that comes back from the back stack gets a new view without a new onCreate,
        // so onViewCreated must enable the callback again.
        callback.isEnabled = false
        webViewAnalytics.removeAllViews()
        // Child views are removed before destroy, and the field is reassigned in the next
        // onCreateView.
        webViewAnalytics.destroy()
        views.clear()
    }

    override fun onItemClick(position: Int) {
        // Same extras as the Know list, with "mix" as the NewsModel tag and topBarColor.
        val currentNewsId: String = (items[position] as MixMainDataJson).id.toString()
        val newsTitle: String = (items[position] as MixMainDataJson).title
        val newsType: String = (items[position] as MixMainDataJson).type
        val sharedLink: String = (items[position] as MixMainDataJson).sharedLink
        val bundle = Bundle()
        val item = items[position] as MixMainDataJson
        bundle.putSerializable(
            "newsModel",
            NewsModel(
                item.id, item.title, item.image, item.date, item.description, item.category,
                item.views, item.comments, item.tags, item.type, item.sharedLink, "mix"
            )
        )
        bundle.putString("currentNewsId", currentNewsId)
        bundle.putString("newsTitle", newsTitle)
        bundle.putString("newsType", newsType)
        bundle.putString("topBarColor", "mix")
        bundle.putString("sharedLink", sharedLink)

        findNavController().navigate(
            R.id.action_mixFragment_to_newsDetailFragment,
            bundle
        )

    }

    override fun onResume() {
        super.onResume()

        val recyclerView = findViewCached(R.id.mix_text_recycler) as RecyclerView

        recyclerView.childCount
    }

    @SuppressLint("NotifyDataSetChanged")
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        callback.isEnabled = true
        val progressBar = findViewCached(R.id.progress_bar_mix)
        progressBar?.visibility = View.VISIBLE

        if (isOnline(requireContext())) {
            findViewCached(R.id.mix_text_recycler)?.visibility = View.VISIBLE
            getParentActivity().findCachedView(R.id.no_internet_constraint_inc)?.visibility = View.INVISIBLE
        } else {
            findViewCached(R.id.mix_text_recycler)?.visibility = View.INVISIBLE
            getParentActivity().findCachedView(R.id.no_internet_constraint_inc)?.visibility = View.VISIBLE
        }

        // The activity shows the content or the no-internet state based on the same online check
        // used above.
        getParentActivity().setContentVisible(isOnline(requireContext()))

        // The !! throws if the activity lacks the no-internet layout. The listener replaces
        // whatever another fragment set on this shared button.
        getParentActivity().findCachedView(R.id.no_internet_constraint_inc)!!
                            .findViewById<Button>(R.id.bt_main_reload).setOnClickListener(MixReloadListener(this, 1))

        // Online, this restores the list and hides the no-internet layout, then increases page
        // before loadNews reads it. For example, page 1 becomes page 2 for the next request of 20.
        // Offline, the list is hidden and page is left unchanged.
        scrollListener.onLoadMoreListener = {
            if (!isOnline(requireContext())) {
                getParentActivity().findCachedView(R.id.no_internet_constraint_inc)?.visibility = View.VISIBLE
                findViewCached(R.id.mix_text_recycler)?.visibility = View.INVISIBLE
            } else {
                getParentActivity().findCachedView(R.id.no_internet_constraint_inc)?.visibility = View.INVISIBLE
                findViewCached(R.id.mix_text_recycler)?.visibility = View.VISIBLE

                page++
                findViewCached(R.id.progress_bar_mix)?.visibility = View.VISIBLE
                loadNews()
            }
        }

        (findViewCached(R.id.mix_text_recycler) as RecyclerView).addOnScrollListener(scrollListener)

        // Адаптер списка новостей
        val adapter = MixAdapter(items, this, requireContext())

        adapter.notifyDataSetChanged()

        val recyclerView = findViewCached(R.id.mix_text_recycler) as RecyclerView
        recyclerView.layoutManager =  LinearLayoutManager(activity)
        recyclerView.adapter = adapter

        val swipeContainer = findViewCached(R.id.swipeContainer_mix) as SwipeRefreshLayout
        // The refresh listener gets this fragment, so it can reach page, items and loadNews.
        swipeContainer.setOnRefreshListener(MixRefreshListener(this, 6))

    }

    @SuppressLint("SetJavaScriptEnabled")
    fun loadNews() {

        // KnowFragment's handler works the same way, with MixNews and MixUpdateTask. Nothing is
        // posted when the fragment is detached and activity is null.
        val onResponse: (String) -> Unit = { response ->

            val reader = StringReader(response)
            val mediaBackFactory = dataMapper.createGsonBuilder(reader)
            val gson: Gson = mediaBackFactory.setLenient().registerTypeAdapter(MixNews::class.java, MixAdapterFactory()).create()
            val model: Array<MixNews> = gson.fromJson(reader, Array<MixNews>::class.java)

            val list = model.toList()

            val run = MixUpdateTask(list, this, 11)

            activity?.runOnUiThread(run)
        }

        // Locals fix the page and size at launch, so a later page++ does not affect a request that
        // is already running.
        val apiManager = this.apiManager
        val pageSize = this.pageSize
        val page = this.page
        CoroutineScope(Dispatchers.IO).launch { apiManager.fetchMixNews(pageSize, page, onResponse) }
    }
}
