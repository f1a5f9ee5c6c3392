/*
 * Shows a paged sport news list backed by sportList. onCreate creates the ApiManager, registers a
 * back handler that goes to the home screen and starts the first page load. It also asks
 * newsRepository to fetch using the stored last sport id. onViewCreated sets up an analytics
 * WebView, the offline panel's retry button, an endless-scroll loader that checks connectivity,
 * and the adapter. loadSportNews fetches on an IO coroutine, parses with SportAdapterFactory and
 * posts the result through UpdateRunnable to the UI thread. onResume repeats the first load when
 * the list is still empty.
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
import utils.AppUtils
import api.ApiManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.ralravia.R
import callbacks.NewsCallback
import ru.solterio.ralravia.activities.MainActivity
import adapters.SportAdapter
import common.AnalyticsWebViewClient
import common.BaseScreenFragment
import common.RetryClickListener
import refresh.RefreshListener
import json.SportAdapterFactory
import json.SportMainDataJson
import updates.UpdateRunnable
import listeners.EndlessScrollListener

class SportFragment : BaseScreenFragment(), SportAdapter.OnItemClickListener {

    companion object { private const val ZERO = 0 }

    private lateinit var apiManager: ApiManager
    private lateinit var webViewAnalytics: WebView
    lateinit var parent: MainActivity
    /**
     * Created in onCreate, removed in onDestroyView and registered again in onViewCreated, so back
     * handling follows each view instance.
     */
    private lateinit var callback: OnBackPressedCallback

    /**
     * page starts at 1 and pageSize 20 is sent with every request.
     */
    var page = 1
    private var pageSize = 20
    /**
     * Set true just before the load in onCreate and cleared by the first onResume. This keeps that
     * resume from issuing a second identical request, while later resumes can still retry.
     */
    private var initialLoadStarted = false

    init {
        // Created but never used
        Intent(Intent.ACTION_VIEW)
    }


    /**
     * Items are typed Any?, and onItemClick casts them to SportMainDataJson, which throws for an
     * element of another type.
     */
    val sportList = mutableListOf<Any?>()
    private var scrollListener = EndlessScrollListener()

    private val parser = SportAdapterFactory(2)

    /**
     * In onCreate the view does not exist yet, so the safe calls skip the progress bar there.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun loadSportNews() {
        view?.findViewById<ProgressBar>(R.id.progress_bar_sport)?.visibility = View.VISIBLE
        val messageCallback: (String) -> Unit = { response ->
            val result = parser.parse(response)
            activity?.runOnUiThread(UpdateRunnable(result, this, 12))
        }
        // Copied before launching so that a later ++page does not alter the request already in
        // flight.
        val api = apiManager
        val size = pageSize
        val currentPage = page
        CoroutineScope(Dispatchers.IO).launch {
            api.fetchSport(size, currentPage, messageCallback)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parent = (requireActivity() as MainActivity)
        apiManager = ApiManager(requireContext())
        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        // The handler is bound to the fragment's lifecycle and sends back presses to the home
        // screen.
        callback = onBackPressedDispatcher.addCallback(this) {
            AppUtils.navigate(findNavController(), R.id.action_global_homeFragment)
        }
        // Fails fast when the fragment is not attached
        requireContext()
        initialLoadStarted = true
        loadSportNews()
        parent.also { mainActivity ->
            val lastSportId = mainActivity.preferences?.getInt("last_sport_id", ZERO)
            val callback =
                NewsCallback(mainActivity, "sport")
            lastSportId?.let {
                mainActivity.newsRepository.fetch(
                    "sport",
                    it, callback
                )

            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // webViewAnalytics is assigned in onViewCreated, and the WebView is destroyed with the
        // view it belongs to.
        callback.remove()
        webViewAnalytics.removeAllViews()
        webViewAnalytics.destroy()
    }

    override fun onItemClick(position: Int) {
        val currentNews = sportList[position] as SportMainDataJson
        val id = currentNews.id
        val newsType = currentNews.newsType
        val newsTitle = currentNews.title
        val sharedLink = currentNews.sharedLink
        val bundle = Bundle()
        // The literal "sport" serves as the top bar color for both the model and the bundle.
        bundle.putSerializable("newsModel", currentNews.toNewsModel("sport"))
        bundle.putString("currentNewsId", id.toString())
        bundle.putString("newsTitle", newsTitle)
        bundle.putString("newsType", newsType)
        bundle.putString("topBarColor", "sport")
        bundle.putString("sharedLink", sharedLink)
        AppUtils.navigate(findNavController(), R.id.action_sportFragment_to_newsDetailFragment, bundle)
    }

    override fun onResume() {
        super.onResume()
        // An empty list means nothing has loaded, for example after a failed first load, so the
        // first request is repeated unless onCreate just began one.
        if (sportList.isEmpty() && !initialLoadStarted) loadSportNews()
        initialLoadStarted = false
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Removing before re-adding keeps one registration of the same callback when onViewCreated
        // runs again.
        callback.remove()
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
        webViewAnalytics = requireView().findViewById(R.id.news_analytics_sport)
        webViewAnalytics.also {
            it.settings.javaScriptEnabled = true
            it.webViewClient = AnalyticsWebViewClient()
            it.loadUrl("https://portal.example/?app=android")
        }
        // The main content is shown only when AppUtils reports the device online.
        parent.setContentVisible(AppUtils.isOnline(requireContext()))
        parent.findViewById<View>(R.id.no_internet_constraint_inc).also { viewGroup ->
            viewGroup.findViewById<Button>(R.id.bt_main_reload)
                .setOnClickListener(RetryClickListener(this, 9))
        }
        // Offline, the panel is shown, the list is hidden and page is left as is, so the next try
        // asks for the same page. Online, page goes from 1 to 2 before loading, for example.
        val loadMore: () -> Unit = {
            when (AppUtils.isOnline(requireContext())) {
                false -> {
                    val noInternet =
                        parent.findViewById<View>(R.id.no_internet_constraint_inc)
                    noInternet?.visibility = View.VISIBLE
                    this.view?.findViewById<RecyclerView>(R.id.sport_recycler_view)?.visibility =
                        View.INVISIBLE
                }
                true -> {
                    val noInternet =
                        parent.findViewById<View>(R.id.no_internet_constraint_inc)
                    noInternet?.visibility = View.INVISIBLE
                    this.view?.findViewById<RecyclerView>(R.id.sport_recycler_view)?.visibility =
                        View.VISIBLE
                    ++page
                    loadSportNews()
                }
            }
        }
        scrollListener.setOnLoadMore(loadMore)
        requireView().findViewById<RecyclerView>(R.id.sport_recycler_view).also {
            it.addOnScrollListener(scrollListener)
            val adapterRecycler = SportAdapter(sportList, this, requireContext())
            adapterRecycler.notifyDataSetChanged()
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = adapterRecycler
        }
        // Pull-to-refresh is delegated to RefreshListener with this fragment.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer_sport)
            .setOnRefreshListener(RefreshListener(this, 20))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_sport, container, false)
}
