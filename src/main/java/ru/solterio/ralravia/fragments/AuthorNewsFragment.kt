/*
 * Shows a paged news list for one author or one tag, chosen by the fragment arguments, and opens a
 * detail screen when an item is tapped. onViewCreated reads the type and id and starts the first
 * loadNews. It then sets up the endless-scroll listener, so each load-more raises pageNumber and
 * calls loadNews again. loadNews sends the request through ApiManager, passes the parsed
 * AuthorNewsJson to NewsUpdateRunnable on the UI thread, and loads a page for the same type and id
 * into a WebView. onItemClick reads newsItems by adapter position, so that list and the adapter
 * must stay in step.
 */
package ru.solterio.ralravia.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiManager
import androidx.recyclerview.widget.RecyclerView
import kz.ralravia.R
import ru.solterio.ralravia.activities.MainActivity
import adapters.NewsListAdapter
import ui.BaseNewsFragment
import ui.ReloadClickListener
import json.AuthorNewsJson
import json.NewsAdapterFactory
import json.NewsMainDataJson
import listeners.EndlessScrollListener
import updates.NewsUpdateRunnable
import refresh.RefreshListener
import utils.NetworkUtils

class AuthorNewsFragment : BaseNewsFragment(), NewsListAdapter.OnItemClickListener {
    /**
     * The getters built on requireView() throw when the fragment has no view. Those built on
     * view?. return null instead, so callers that use ?. just skip the update.
     */
    private val author_news_recycler get() = requireView().findViewById<RecyclerView>(R.id.author_news_recycler)
    private val progressBar_author_news get() = view?.findViewById<View>(R.id.progressBar_author_news)
    private val news_analytics_author_news get() = view?.findViewById<WebView>(R.id.news_analytics_author_news)
    private val swipeContainer_author_news get() = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer_author_news)

    lateinit var parentActivity: MainActivity
    /**
     * newsType and newsId are set from the arguments in onViewCreated and reused for every page,
     * so later pages stay on the same author or tag.
     */
    private var newsType = ""
    private var authorName = ""
    private var newsId = "0"
    /**
     * Page index sent with each request. It starts at 1, and loadMore raises it by one before each
     * extra load.
     */
    var pageNumber = 1

    /**
     * The entries are nullable, but onItemClick casts the tapped entry to a non-null
     * NewsMainDataJson, so a null at that position would throw.
     */
    val newsItems = mutableListOf<NewsMainDataJson?>()

    private val scrollListener = EndlessScrollListener()

    private val itemParser = NewsAdapterFactory(0)

    lateinit var apiManager:ApiManager

    @SuppressLint("SetJavaScriptEnabled")
    fun loadNews() {
        // The progress bar is shown before the request. The callback below casts the parsed
        // response to AuthorNewsJson, which throws if the parser returns another type. It then
        // stores authorName and posts the list update to the UI thread; if the fragment has
        // detached, activity is null and the update is dropped.
        progressBar_author_news?.visibility = View.VISIBLE
        // Загружаем новости
        val callback: (response: String) -> Unit = { response ->
            // Разбираем JSON-строку с помощью itemParser
            val newsItemsFromJson: AuthorNewsJson = itemParser.parse(response) as AuthorNewsJson
            authorName = newsItemsFromJson.info.name
            activity?.runOnUiThread(NewsUpdateRunnable(newsItemsFromJson,this,5))
        }

        // Only "author" and "tag" send a request. Any other newsType leaves the progress bar
        // visible and fetches nothing.
        if (newsType == "author"){
            apiManager.loadAuthorNews(newsId, pageNumber, callback)
        }
        else if (newsType == "tag"){
            apiManager.loadTagNews(newsId, pageNumber, callback)
        }


        // Добавляем WebView с отправкой запроса
        val url = "https://portal.example/$newsType/$newsId/?app=android"
        // With no WebView in the layout, or no view at all, the method stops here. The news
        // request above has already been sent by then.
        val webView: WebView = news_analytics_author_news ?: return
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            // Links followed inside the page load in this same WebView. Returning true tells
            // WebView that the load was already started here.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url!!)
                return true
            }
        }

        webView.loadUrl(url)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        parentActivity = requireActivity() as MainActivity
        apiManager = ApiManager(requireContext())
        // With no arguments, toString() on the null result gives the text "null", which matches
        // neither branch in loadNews. With arguments but a missing key, the defaults "tag" and "0"
        // apply.
        newsType = arguments?.getString("tagType", "tag").toString()
        newsId = arguments?.getString("tagId", "0").toString()
        loadNews()

        // Обработчик подгрузки новостей
        val loadMore: () -> Unit = {
            pageNumber += 1
            loadNews()
        }

        //Обработка отсутствия интернета в шторке
        if (NetworkUtils.isConnected(requireContext())) {
            parentActivity.setContentVisible(true)
        } else {
            parentActivity.setContentVisible(false)
        }
        // The !! makes this throw if MainActivity has not cached the no-internet layout or that
        // layout lacks the reload button.
        val noInternetView = parentActivity.findCachedView<View>(R.id.no_internet_constraint_inc)!!
        val btReloadMain = noInternetView.findViewById<Button>(R.id.bt_main_reload)!!
        btReloadMain.setOnClickListener(ReloadClickListener(this,0))

        scrollListener.setOnLoadMoreListener(loadMore)

        //Добавление сборщика слушателей
        author_news_recycler.addOnScrollListener(scrollListener)

        // Подключение слушателей к RecyclerView
        author_news_recycler.addOnScrollListener(scrollListener)

        val mAdapter = NewsListAdapter(newsItems, this, requireContext())
        // Рендерим наш реклер вью, обрабатываем изменения: ДОБАВИТЬ ПРОВЕРКУ!!!
        mAdapter.notifyDataSetChanged()
        author_news_recycler.layoutManager = LinearLayoutManager(activity)
        author_news_recycler.adapter = mAdapter

        //Обработчик обновления страницы
        swipeContainer_author_news.setOnRefreshListener(RefreshListener(this, 11))
    }

    companion object {
        const val DEFAULT_CODE = 0
    }

    override fun onItemClick(position: Int) {
        // Передать в другой фрагмент выбранную новость.
        val selectedItem = newsItems[position] as NewsMainDataJson
        // Перейти в детальный просмотр новости
        val bundle = Bundle().apply {
            // topBarColor comes from the item itself. It goes both into the news model and into
            // its own argument.
            putSerializable("newsModel",selectedItem.toNewsModel(selectedItem.topBarColor))
            putString("currentNewsId", selectedItem.id.toString())
            putString("newsTitle", selectedItem.title)
            putString("newsType", selectedItem.type)
            putString("topBarColor", selectedItem.topBarColor)
            putString("sharedLink", selectedItem.sharedLink)
        }

        // After navigating, the activity-level swipe container and marquee row are hidden. The
        // safe calls skip either one if it is not cached.
        findNavController().navigate(R.id.action_authorNewsFragment_to_newsDetailFragment, bundle)
        (parentActivity.findCachedView<SwipeRefreshLayout>(R.id.swipeContainer))?.visibility = View.GONE
        (parentActivity.findCachedView<ConstraintLayout>(R.id.marquee_string))?.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_author_news, container, false)
    }
}
