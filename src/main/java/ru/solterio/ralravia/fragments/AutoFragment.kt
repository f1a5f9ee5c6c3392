/*
 * Shows a paged list of auto news in a RecyclerView and opens a detail screen on tap. The first
 * page is requested in onCreate, before any view exists, along with a newsRepository.fetchLast
 * call using the stored last_auto_id. onResume reloads only when the list is still empty and the
 * load from onCreate was not the one just started. Each new view gets the Back handler tied to its
 * lifecycle, a WebView page, the no-internet reload button, the endless-scroll pager and swipe
 * refresh. onDestroyView removes the handler and destroys the WebView. Parsed pages reach the list
 * through ListUpdateRunnable on the UI thread.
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
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kz.ralravia.R
import ru.solterio.ralravia.activities.MainActivity
import adapters.AutoListAdapter
import ui.AutoWebViewClient
import ui.BaseListFragment
import json.SportAdapterFactory
import json.SportMainDataJson
import listeners.EndlessScrollListener
import reload.AutoReloadListener
import swipe.AutoRefreshListener
import callbacks.AutoNewsCallback
import lists.ListUpdateRunnable
import utils.NetworkUtils

class AutoFragment : BaseListFragment(), AutoListAdapter.OnItemClickListener {
    private val auto_recycler_view get() = requireView().findViewById<RecyclerView>(R.id.auto_recycler_view)
    private val progress_bar_auto get() = view?.findViewById<View>(R.id.progress_bar_auto)
    private val news_analytics_auto get() = requireView().findViewById<WebView>(R.id.news_analytics_auto)
    private val swipeContainer_auto get() = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer_auto)
    var pageNumber = 1
    /**
     * Sent with every request as the page size (20). pageNumber starts at 1, and loadMore raises
     * it only when the device is online.
     */
    private var pageSize = 20
    /**
     * Assigned in onViewCreated and destroyed in onDestroyView, so it points at a live WebView
     * only while a view exists. onDestroyView would throw if onViewCreated had never run.
     */
    private lateinit var webViewAnalytics: WebView

    private lateinit var backCallback: OnBackPressedCallback

    /**
     * Set just before the load in onCreate and cleared in onResume, so the first resume does not
     * load page 1 twice. Trace: onCreate sets true and loads; the first onResume sees true, skips
     * and sets false; a later onResume with an empty list and a false flag loads again.
     */
    private var initialLoadStarted = false

    /**
     * onItemClick casts the tapped entry to SportMainDataJson, so any other type or a null at that
     * position throws.
     */
    val newsItems = mutableListOf<Any?>()

    private val itemParser = SportAdapterFactory(2)
    private var scrollListener = EndlessScrollListener()
    lateinit var parentActivity: MainActivity

    private val intent = Intent(Intent.ACTION_VIEW)

    companion object {
        const val DEFAULT_CODE = 0
    }

    lateinit var apiManager:ApiManager

    @SuppressLint("SetJavaScriptEnabled")
    fun loadNews() {
        // When called from onCreate there is no view yet, so the safe call skips showing the
        // progress bar.
        progress_bar_auto?.visibility = View.VISIBLE
        // Загружаем новости
        val callback: (response: String) -> Unit = { response ->
            //Используем функцию parse объекта itemParser для разбора JSON-строки и создания списка объектов
            val newsItemsFromJson: List<*> = itemParser.parse(response)
            activity?.runOnUiThread(ListUpdateRunnable(newsItemsFromJson,this,10))
        }

        // The callback parses the response into a list and hands it to ListUpdateRunnable on the
        // UI thread. If the fragment has detached, activity is null and the page is dropped.
        apiManager.loadAutoNews(pageSize, pageNumber, callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        parentActivity = (requireActivity() as MainActivity)
        apiManager = ApiManager(requireContext())

        val BackManager = requireActivity().onBackPressedDispatcher
        // Registered on the fragment's own lifecycle, so while it is enabled Back goes to the home
        // destination instead of popping this fragment.
        backCallback = BackManager.addCallback(this) {
            this@AutoFragment.findNavController().navigate(R.id.action_global_homeFragment)
        }

        requireContext()

        initialLoadStarted = true
        loadNews()
        // If preferences is null, lastId is null and fetchLast is skipped. If only the key is
        // missing, lastId is 0 and fetchLast still runs with 0.
        val lastId = parentActivity.preferences?.getInt("last_auto_id", 0)
        val callback = AutoNewsCallback(parentActivity, "auto")
        if (lastId != null) {
            parentActivity.newsRepository.fetchLast("auto", lastId, callback)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The callback is added again with each new view in onViewCreated. Without this it would
        // keep redirecting Back while the fragment sits on the back stack without a view.
        backCallback.remove()


        webViewAnalytics.removeAllViews()
        webViewAnalytics.destroy()
    }

    override fun onItemClick(position: Int) {
        // Получаем данные выбранной новости.
        val selectedItem = newsItems[position] as SportMainDataJson

        // Перейти в детальный просмотр новости
        val bundle = Bundle().apply {
            // Unlike the author list, every item gets the fixed colour key "auto", both in the
            // model and as its own argument.
            putSerializable("newsModel", selectedItem.toNewsModel("auto"))
            putString("currentNewsId", selectedItem.id.toString())
            putString("newsTitle", selectedItem.title)
            putString("newsType", selectedItem.type)
            putString("topBarColor", "auto")
            putString("sharedLink", selectedItem.sharedLink)
        }

        findNavController().navigate(R.id.action_autoFragment_to_newsDetailFragment,bundle)
    }

    override fun onResume() {
        super.onResume()
        // Если список пуст, загружаем новости заново
        if (newsItems.isEmpty() && !initialLoadStarted) {
            loadNews()
        }
        initialLoadStarted = false
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // backCallback was created once in onCreate and is re-attached here with
        // viewLifecycleOwner. This ties it to the current view, and it is removed again in
        // onDestroyView.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        webViewAnalytics = news_analytics_auto
        webViewAnalytics.settings.javaScriptEnabled = true
        webViewAnalytics.webViewClient = AutoWebViewClient()
        webViewAnalytics.loadUrl("https://motors.example/?app=android")
        // Обработка отсутствия интернета
        parentActivity.setContentVisible(NetworkUtils.isConnected(requireContext()))

        //и нажатия кнопки перезагрузки страницы
        val noInternetView = parentActivity.findCachedView<View>(R.id.no_internet_constraint_inc)!!
        // Both !! throw if the activity has no cached no-internet layout or that layout lacks the
        // reload button.
        val btReloadMain = noInternetView.findViewById<Button>(R.id.bt_main_reload)!!
        btReloadMain.setOnClickListener(AutoReloadListener(this,1))

        // Обработчик подгрузки новостей
        val loadMore: () -> Unit = {
            if (!NetworkUtils.isConnected(requireContext())) {
                // While offline, the no-internet layout replaces the list and pageNumber is not
                // changed, so a later loadMore requests the same page again.
                parentActivity.findCachedView<View>(R.id.no_internet_constraint_inc)?.visibility = View.VISIBLE
                auto_recycler_view?.visibility = View.INVISIBLE
            } else {
                parentActivity.findCachedView<View>(R.id.no_internet_constraint_inc)?.visibility = View.INVISIBLE
                auto_recycler_view?.visibility = View.VISIBLE
                // The page number is raised before loadNews so that the request asks for the next
                // page.
                pageNumber += 1
                loadNews()
            }
        }

        scrollListener.setOnLoadMoreListener(loadMore)

        val autoLayoutManager = LinearLayoutManager(activity)

        val autoRecycler = auto_recycler_view
        autoRecycler.addOnScrollListener(scrollListener)

        val mAdapter = AutoListAdapter(newsItems, this, requireContext())

        // Рендерим наш реклер вью, обрабатываем изменения: ДОБАВИТЬ ПРОВЕРКУ!!!
        mAdapter.notifyDataSetChanged()
        autoRecycler.layoutManager = autoLayoutManager
        autoRecycler.adapter = mAdapter

        //Обработчик обновления страницы
        swipeContainer_auto.setOnRefreshListener(AutoRefreshListener(this, 8))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_auto, container, false)
    }
}
