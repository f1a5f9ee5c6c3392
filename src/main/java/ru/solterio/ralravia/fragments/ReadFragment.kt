/*
 * Shows a paged news feed in a RecyclerView backed by the shared ReadNewsStorage.readNewsList, and
 * fetches the pages through ApiManager. loadNews runs the request on the IO dispatcher, and its
 * callback parses the JSON array and appends the items on the UI thread. The lifecycle methods,
 * the endless scroll listener and swipe-to-refresh all read and reset the same state: page,
 * isLoading and that shared list. onCreate starts the first request, onViewCreated clears the list
 * and wires the adapter, scrolling and refresh, and onResume requests again when nothing is on
 * screen. Tapping an item opens the detail screen with the item's data in a Bundle.
 */
package ru.solterio.ralravia.fragments

import adapters.ReadAdapter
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
import java.io.StringReader
import java.util.Objects
import json.JsonTypeAdapter
import json.NewsModel
import json.ReadMainDataJson
import json.ReadNews
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.ralravia.R
import listeners.EndlessScrollListener
import ru.solterio.ralravia.activities.MainActivity
import ui.AnalyticsWebViewClient
import ui.ReadBaseFragment
import ui.ReadNewsStorage
import utils.hasInternetConnection

class ReadFragment : ReadBaseFragment(), ReadAdapter.OnNewsClickListener {

    /**
     * One-based page number sent with each request. The scroll listener raises it by one, and view
     * creation and refresh set it back to 1.
     */
    private var page = 1
    /**
     * Passed together with page to loadNewsPage on every request.
     */
    private var pageSize = 20
    /**
     * True from the start of a request until its result is appended on the UI thread. onResume
     * reads it so it does not start a second request.
     */
    private var isLoading = false

    /**
     * Set in onCreate by casting the host activity, so hosting this fragment in any other activity
     * throws there. It is used for the no-internet layout and for content visibility.
     */
    lateinit var parent: MainActivity

    private lateinit var webViewAnalytics: WebView

    /**
     * Created in onCreate and removed in onDestroyView. While it is registered, back navigates to
     * the home screen.
     */
    private lateinit var callback: OnBackPressedCallback

    /**
     * Its action, set in onViewCreated, loads the next page.
     */
    private var endlessScrollListener = EndlessScrollListener()
    private val typeAdapters=JsonTypeAdapter(2)

    private val viewIntent = Intent(Intent.ACTION_VIEW)

    private lateinit var apiManager: ApiManager

    @SuppressLint("SetJavaScriptEnabled")
    fun loadNews(){
        // Runs on whatever thread ApiManager calls it from, so parsing happens there and only the
        // list change and the view updates are posted to the UI thread. Gson is lenient and uses
        // JsonTypeAdapter(2) for each ReadNews element of the top-level array.
        val loadToRecyclerAction = { response: String ->

            Objects.requireNonNull(typeAdapters)
            val stringReader = StringReader(response)
            val gson = GsonBuilder()
                .setLenient()
                .registerTypeAdapter(ReadNews::class.java, JsonTypeAdapter(2))
                .create()
            val readNewsModelsArray = gson.fromJson(stringReader, Array<ReadNews>::class.java)
            val readNewsList = readNewsModelsArray.toList()

            activity?.runOnUiThread {
                // Items are appended, never replaced. The shared list is cleared only in
                // onViewCreated and on refresh.
                isLoading = false
                // The adapter holds this same list, so new rows appear by mutating it here and
                // then notifying. If the activity is gone, the block is never posted and nothing
                // is appended.
                ReadNewsStorage.readNewsList.addAll(readNewsList)
                // view is null once the view is destroyed, and these calls are then skipped.
                view?.findViewById<RecyclerView>(R.id.read_text_recycler)?.adapter?.notifyDataSetChanged()
                view?.findViewById<ProgressBar>(R.id.progress_bar_read)?.visibility = View.GONE
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeContainer_read)?.isRefreshing = false
            }
        }
        // Set before launching so that a call from onResume in the meantime sees a request
        // pending.
        isLoading = true
        // A new scope is created on each call and is not tied to the fragment lifecycle, so the
        // request keeps running after the fragment is gone.
        CoroutineScope(Dispatchers.IO).launch {
            apiManager.loadNewsPage(pageSize, page, loadToRecyclerAction)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.parent = requireActivity() as MainActivity

        // Registered here with the fragment as owner. onViewCreated registers the same callback
        // again against the view lifecycle.
        callback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            findNavController().navigate(R.id.action_global_homeFragment)
        }

        apiManager = ApiManager(requireContext())
        // The first request starts before any view exists. onResume requests again if the list
        // still shows nothing and no request is pending.
        loadNews()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the back handler together with the view. It comes back when onViewCreated
        // registers it again.
        callback.remove()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_read, container, false)
    }

    /**
     * Every list item is cast to ReadMainDataJson, so any other element type at this position
     * throws ClassCastException. The same data goes into the Bundle twice: once as a serialized
     * NewsModel and once as separate strings, with the id turned into text.
     */
    override fun onNewsClick(position: Int) {

        val newsId = (ReadNewsStorage.readNewsList[position] as ReadMainDataJson).id
        val type = (ReadNewsStorage.readNewsList[position] as ReadMainDataJson).type

        val prefs = activity?.getSharedPreferences("TENGRI", Context.MODE_PRIVATE)

        val newsTitle = (ReadNewsStorage.readNewsList[position] as ReadMainDataJson).title
        val sharedLink = (ReadNewsStorage.readNewsList[position] as ReadMainDataJson).link

        val bundle = Bundle().apply {
            val news = ReadNewsStorage.readNewsList[position] as ReadMainDataJson
            putSerializable(
                "newsModel",
                NewsModel(
                    news.id,
                    news.title,
                    news.date,
                    news.image,
                    news.description,
                    news.category,
                    "",
                    news.author,
                    news.views,
                    news.type,
                    news.link,
                    "news"
                )
            )
            putString("currentNewsId", newsId.toString())
            putString("newsTitle", newsTitle)
            putString("newsType", type)
            putString("topBarColor", "news")
            putString("sharedLink", sharedLink)
        }
        // The Bundle becomes the destination's arguments.
        findNavController().navigate(R.id.action_readFragment_to_newsDetailFragment, bundle)
    }

    override fun onPause() {
        super.onPause()
        // Swipe refresh is off while the fragment is paused and is turned back on at the end of
        // onResume.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer_read).isEnabled=false
    }

    override fun onResume() {
        super.onResume()

        // onResume runs after onViewCreated, so requireView finds the view here.
        val news_recycler = requireView().findViewById<RecyclerView>(R.id.read_text_recycler)

        // childCount counts only attached item views, so 0 means nothing is shown yet and a new
        // request is made unless one is already pending.
        if(news_recycler!!.childCount==0 && !isLoading){
            loadNews()
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer_read).isEnabled=true
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the request from onCreate returns before this point, its items are cleared here;
        // onResume then sees no children and isLoading false and requests page 1 again. If it
        // returns later, its items are appended to the emptied list.
        requireView().findViewById<ProgressBar>(R.id.progress_bar_read)?.visibility = View.VISIBLE
        ReadNewsStorage.readNewsList.clear()
        page = 1
        requireView().findViewById<RecyclerView>(R.id.read_text_recycler)?.adapter?.notifyDataSetChanged()
        // Throws if the fragment is not attached to a context
        requireContext()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        // Loads a fixed page with JavaScript enabled into a view from the layout, with
        // AnalyticsWebViewClient as its client.
        webViewAnalytics = requireView().findViewById(R.id.news_analytics_read)
        val webSettings=webViewAnalytics.settings
        webSettings.javaScriptEnabled=true
        webViewAnalytics?.webViewClient=AnalyticsWebViewClient()
        webViewAnalytics?.loadUrl("https://news.example/read/?app=android")

        // Checked once here, and parent shows or hides the main content to match.
        val isNetworkAvailable = hasInternetConnection(requireContext())

        parent.setContentVisible(isNetworkAvailable)
        // The reload button belongs to the activity's no-internet layout. When a connection
        // exists, it hides that layout, shows the list and loads the current page again without
        // changing page.
        parent.findViewById<View>(R.id.no_internet_constraint_inc)
            .findViewById<Button>(R.id.bt_main_reload).setOnClickListener {

                if (hasInternetConnection(requireContext())) {

                    parent.findViewById<View>(R.id.no_internet_constraint_inc)?.visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.read_text_recycler).visibility=View.VISIBLE
                    loadNews()
                }
            }


        // Called by the scroll listener. Without a connection it shows the no-internet layout and
        // returns before page++, so the next try asks for the same page. Otherwise page 1 becomes
        // 2, then 3, and so on. INVISIBLE keeps the list's layout space.
        endlessScrollListener.action=l@{

            if(!hasInternetConnection(requireContext()))
            {


                parent.findViewById<View>(R.id.no_internet_constraint_inc)
                    ?.visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.read_text_recycler)?.visibility = View.INVISIBLE
                return@l
            }
            page++
            requireView().findViewById<ProgressBar>(R.id.progress_bar_read)?.visibility = View.VISIBLE
            loadNews()
        }



        requireView().findViewById<RecyclerView>(R.id.read_text_recycler).addOnScrollListener(endlessScrollListener)



        // The adapter wraps the shared list itself, so clear and addAll done elsewhere show up
        // after notifyDataSetChanged.
        val adapter = ReadAdapter(ReadNewsStorage.readNewsList, this, requireContext())
        adapter.notifyDataSetChanged()

        requireView().findViewById<RecyclerView>(R.id.read_text_recycler)?.layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.read_text_recycler)?.adapter = adapter

        // Refresh clears the list and requests the first page again.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer_read).setOnRefreshListener {
            ReadNewsStorage.readNewsList.clear()
            page = 1
            requireView().findViewById<RecyclerView>(R.id.read_text_recycler)?.adapter?.notifyDataSetChanged()
            // The refresh spinner is stopped in loadNews's callback once the first page arrives.
            loadNews()
        }
    }

    companion object {
        const val ZERO = 0
    }
}
