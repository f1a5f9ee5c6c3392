/*
 * Shows a paged list of search results for the text passed in the fragment arguments.
 * onViewCreated reads that text into the toolbar and starts the first page load. It then wires a
 * scroll listener that bumps page and loads again, and binds an adapter over newsList.
 * loadSearchResults fetches on an IO coroutine, parses the response with a lenient Gson into
 * Search and hands it to UpdateRunnable on the UI thread. page and newsList are public so that
 * helper objects can read and change them, and a clicked row's fields are bundled for the detail
 * screen.
 */
package ru.solterio.ralravia.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.GsonBuilder
import utils.AppUtils
import api.ApiManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.ralravia.R
import tasks.DelayedTask
import ru.solterio.ralravia.activities.MainActivity
import adapters.SearchResultAdapter
import common.BaseFragment
import refresh.RefreshListener
import json.NewsMainDataJson
import json.Search
import json.SearchAdapterFactory
import updates.UpdateRunnable
import listeners.EndlessScrollListener
import java.io.StringReader

class SearchResultFragment : BaseFragment(), SearchResultAdapter.OnItemClickListener {

    companion object { private const val ZERO = 0 }

    private lateinit var parent: MainActivity
    private lateinit var apiManager: ApiManager
    private var searchText = ""
    var page = 1
    private val gson = SearchAdapterFactory(2)
    var newsList = mutableListOf<NewsMainDataJson>()

    private val scrollListener = EndlessScrollListener()


    /**
     * Requires apiManager to be set by onViewCreated first, since reading the lateinit property
     * earlier throws.
     */
    fun loadSearchResults() {
        // Parsing runs on whatever thread fetchSearch calls back on, and only the update is posted
        // to the UI thread. If the fragment is detached by then, activity is null and the result
        // is dropped.
        val searchListCallback: (String) -> Unit = { response ->
            val reader = StringReader(response)
            val gsonBuilder = GsonBuilder().apply {
                // Lenient mode lets Gson accept JSON that strict parsing would reject.
                setLenient()
                registerTypeAdapter(Search::class.java, SearchAdapterFactory(2))
            }
            val resultList = gsonBuilder.create().fromJson(reader, Search::class.java)
            activity?.runOnUiThread(UpdateRunnable(resultList, this, 11))

        }
        // The values are copied before launching, so a later ++page in loadMore cannot change the
        // request already in flight.
        val api = apiManager
        val text = searchText
        val currentPage = page
        CoroutineScope(Dispatchers.IO).launch {
            api.fetchSearch(text, currentPage, searchListCallback)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onItemClick(position: Int) {
        // The adapter is built over this same list, so an adapter position indexes it directly.
        val currentNews = newsList[position]
        val id = currentNews.id
        val newsType = currentNews.newsType
        val newsTitle = currentNews.title
        val sharedLink = currentNews.sharedLink
        val topBarColor = currentNews.topBarColor
        apiManager = ApiManager(requireContext())
        val bundle = Bundle()
        bundle.putSerializable("newsModel", currentNews.toNewsModel(topBarColor))
        bundle.putString("currentNewsId", id.toString())
        bundle.putString("newsType", newsType)
        bundle.putString("topBarColor", topBarColor)
        bundle.putString("newsTitle", newsTitle)
        bundle.putString("sharedLink", sharedLink)
        AppUtils.navigate(findNavController(), R.id.action_searchResultFragment2_to_newsDetailFragment, bundle)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        parent = (requireActivity() as MainActivity)
        apiManager = ApiManager(requireContext())
        // When arguments are null, the safe call yields null, and toString() turns that into the
        // text "null" rather than an empty string.
        searchText = arguments?.getString("searchText","").toString()
        parent.findViewById<TextView>(R.id.toolbar_main_text).text = searchText
        loadSearchResults()
        // Runs DelayedTask on the main thread 1500 ms after the first load starts.
        Handler(Looper.getMainLooper()).postDelayed(DelayedTask(this, 7), 1500)
        // page is incremented before the load, so after page 1 the first scroll to the end
        // requests page 2.
        val loadMore: () -> Unit = {
            ++page
            this.view?.findViewById<ProgressBar>(R.id.progressBar_search)?.visibility = View.VISIBLE
            loadSearchResults()
        }
        scrollListener.setOnLoadMore(loadMore)
            requireView().findViewById<RecyclerView>(R.id.search_result_recycler).also {
                it.addOnScrollListener(scrollListener)
                it.addOnScrollListener(scrollListener)
                // The adapter holds newsList itself, so items added to that list show once the
                // adapter is notified.
                val adapterRecycler = SearchResultAdapter(newsList, this, requireContext())
                adapterRecycler.notifyDataSetChanged()
                it.layoutManager = LinearLayoutManager(activity)
                it.adapter = adapterRecycler
            }
        // Pull-to-refresh is handled by RefreshListener with this fragment as its target.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer_search_result).setOnRefreshListener(RefreshListener(this, 19))
        AppUtils.logEvent("search_opened")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_search_result, container, false)

}
