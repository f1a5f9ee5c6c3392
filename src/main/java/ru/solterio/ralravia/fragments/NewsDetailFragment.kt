/*
 * Shows one news article in a WebView inside MainActivity and turns taps on the page's links into
 * app actions. onCreate reads the arguments and preferences: language, token, article id, type,
 * section and title. onViewCreated configures the WebView and the activity's toolbar controls when
 * online, then calls loadNewsPage. The WebViewClient's shouldOverrideUrlLoading routes each tapped
 * link. Article links reload the same WebView, action codes open comments, sharing, votes, photos
 * or tag lists, and other hosts go to an external app. Fields such as newsId, currentNewsSlug,
 * topBarColor, textSize and imageUrls are shared state that these handlers rewrite and that later
 * reloads, shares and votes read back.
 */
package ru.solterio.ralravia.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import api.ApiManager

import base.BaseFragment

import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.stfalcon.imageviewer.StfalconImageViewer

import gestures.OnSwipeTouchListener

import io.appmetrica.analytics.AppMetrica

import java.io.Serializable

import json.CommonNewsModel
import json.PageTracker
import json.RatingResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kz.ralravia.R

import org.json.JSONObject

import review.InAppReviewHelper

import ru.solterio.ralravia.activities.MainActivity

import utils.Utils

import views.ImageViewerOverlay

/**
 * Fragment for one article page. Its own views come from fragment_news_detail. It also drives
 * views owned by MainActivity: the toolbar, bottom navigation, offline panel, favourite button and
 * text-size buttons. Those views must therefore exist in the hosting activity's layout.
 */
class NewsDetailFragment : BaseFragment() {

    private lateinit var apiManager: ApiManager
    /**
     * Assigned only on the online branch of onViewCreated. The back handler checks isInitialized
     * before using it, because an offline start never creates it.
     */
    private lateinit var webViewAnalytics: WebView
    /**
     * Set in onCreate by casting the host activity. The cast throws if the fragment is hosted by
     * any activity other than MainActivity.
     */
    private lateinit var parentActivity: MainActivity
    private var backPressCallback: OnBackPressedCallback? = null
    private var sharedPreferences: SharedPreferences? = null
    private var args: Bundle? = null
    /**
     * Read once in onCreate. A missing token becomes the text "null" through toString, and that
     * text is what comment votes send.
     */
    private var token: String? = null
    private var language: String? = null
    /**
     * Null when the argument is absent or is not a CommonNewsModel. While it is null,
     * onViewCreated hides the favourite button.
     */
    private var newsModel: CommonNewsModel? = null
    private var imageViewerToolbar: ImageViewerOverlay? = null
    private var newsModelLoaded: Boolean = false
    /**
     * Starts from the currentNewsId argument. It is overwritten whenever a link opens another
     * article, so reloads, comments, shares and votes follow the article currently shown.
     */
    private var newsId: Int = 0
    private var newsType: String = ""
    /**
     * Section key read by updateTopBar. It starts from the argument and is replaced by the
     * sectionTypes lookup each time a link opens another article.
     */
    private var topBarColor: String = ""
    private var newsTitle: String = ""
    /**
     * Path section of the last article opened through a link. Comment votes send it as a second
     * identifier next to the numeric newsId.
     */
    private var currentNewsSlug: String = ""
    private lateinit var projectName: String
    /**
     * Zero-based position parsed from a show_photo_ link, used as the image viewer's start page.
     */
    private var photoIndex: Int = 0
    /**
     * Filled by loadNewsPage from the sharedLink argument and put under the title in the share
     * text. Before the first loadNewsPage call it is still empty.
     */
    private var sharedLink: String = ""
    /**
     * Preference text. Only the value "true" selects the dark background, and the same text is
     * passed unchanged as the dark query parameter.
     */
    private var nightMode: String = ""
    /**
     * Replaced after each page finishes loading, with the list read from the page's #image_list
     * element. Until then it is empty, and photo taps are ignored by the size check.
     */
    private var imageUrls: List<String> = ArrayList()
    /**
     * Looked up by comment id when replying to a comment, to build the opponent argument passed to
     * the comments screen.
     */
    private var commentVotes: JSONObject = JSONObject()
    private val pageTracker: PageTracker = PageTracker(1)

    /**
     * Value of the size query parameter. Preference 1 maps to small and 2 to normal, while 3 uses
     * the value set in the big branches. The text-size buttons rewrite it before reloading.
     */
    private var textSize : String = "normal"
    /**
     * Maps a link's first path section to a top-bar key. A section missing from this map falls
     * back to news, which updateTopBar does not recolour. For example, travel-notes gives travel
     * and so R.color.travel.
     */
    private val sectionTypes = mapOf(
        "my-country" to "travel",
        "around-the-world" to "travel",
        "travel-notes" to "travel",
        "sayakhat-time" to "travel",
        "mixnews" to "mix",
        "" to "video",
        "gallery" to "video",
        "listen" to "radio"
    )
    /**
     * Maps a path section to the html endpoint under api2/get. Unlisted sections use htmlNews. So
     * gallery and fotoarchive both load htmlGallery, while an unknown section such as news loads
     * htmlNews.
     */
    private val articleTypes = mapOf(
        "article" to "htmlArticle",
        "gallery" to "htmlGallery",
        "fotoarchive" to "htmlGallery",
        "opinion" to "htmlOpinion",
        "conference" to "htmlConference",
        "" to "htmlTvBlog"
    )
    /**
     * Hosts whose links are handled inside the app. A link whose host is not in this array is
     * handed to an external app through ACTION_VIEW.
     */
    val allowedHosts: Array<String> = arrayOf(
        "news.example",
        "kaz.news.example",
        "travel.example",
        "kaz.travel.example",
        ""
    )

    /**
     * b is a color resource id, not a color value. It is resolved against the context and applied
     * to the activity toolbar, the fragment's progress bar and the status bar. Needs a created
     * view, since requireView throws before onCreateView or after the view is destroyed.
     */
    fun applyTopBarColor(b: Int) {

        val toolbar = getParentActivity().findViewById<Toolbar>(R.id.toolbar_act)
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(requireContext(), b))
        }
        requireView().findViewById<ProgressBar>(R.id.pb_horizontal)
            .setBackgroundColor(ContextCompat.getColor(requireContext(), b))
        val window = activity?.window
        // The window only paints statusBarColor when it draws system bar backgrounds and the
        // status bar is not translucent. So both flags are set before the color.
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.statusBarColor = ContextCompat.getColor(requireContext(), b)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View {
        return inflater.inflate(R.layout.fragment_news_detail, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentActivity = activity as MainActivity
        args = arguments
        apiManager = ApiManager(requireContext())
        sharedPreferences = requireContext().getSharedPreferences("TENGRI", Context.MODE_PRIVATE)
        // Only language kk selects newsportal_kk; any other or missing language gives
        // newsportal_ru. This name goes with shares and with navigation to comments.
        projectName = if (sharedPreferences?.getString("language", null) == "kk") {
            "newsportal_kk"
        } else {
            "newsportal_ru"
        }
        language = sharedPreferences?.getString("language", null)
        token = sharedPreferences?.getString("token", null).toString()
        // The argument must hold a decimal integer. A missing key gives "" and null arguments give
        // "null", and in both cases parseInt throws NumberFormatException and onCreate fails.
        newsId =
            Integer.parseInt(args?.getString("currentNewsId", "").toString())
        args?.getString("newsUrl", "")
        newsType = args?.getString("newsType", "").toString()
        topBarColor = args?.getString("topBarColor", "").toString()
        newsTitle = args?.getString("newsTitle", "").toString()
        try {
            // From Android 13 the typed getSerializable is used; older versions use the untyped
            // call and a cast. In both branches a missing or wrongly typed value throws, through
            // the !! or the cast, and the catch turns that into a null newsModel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                newsModel = args?.getSerializable("newsModel", CommonNewsModel::class.java)!!
            } else {

                val serializableExtra: Serializable? = args?.getSerializable("newsModel")
                newsModel = serializableExtra as CommonNewsModel
            }
        } catch (t: Exception) {
            newsModel = null
        }
        // Hardware acceleration is set for the whole activity window, alongside the hardware layer
        // that onViewCreated puts on the article WebView.
        requireActivity().getWindow()
            .setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
    }

    /**
     * CookieManager is process-wide, so clearing cookies here affects every WebView in the app,
     * not only this page. The WebView is destroyed and must not be used again; the next
     * onCreateView inflates a new one. Removing the back callback stops later back presses from
     * reaching this fragment's handler.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireContext()
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        requireView().findViewById<WebView>(R.id.news_detail_webview).removeAllViews()
        requireView().findViewById<WebView>(R.id.news_detail_webview).destroy()
        requireView().findViewById<FrameLayout>(R.id.frame_news_detail).removeAllViews()
        backPressCallback?.remove()
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    /**
     * Calling shouldShowReview here advances the stored read counter on every resume. The review
     * prompt in the back handler therefore becomes due after enough resumes, not only after enough
     * distinct articles.
     */
    override fun onResume() {
        super.onResume()
        shouldShowReview()
        getParentActivity().updateNetworkState(Utils.isOnline(requireContext()))
        requireView().findViewById<WebView>(R.id.news_detail_webview).visibility = View.VISIBLE
    }

    /**
     * Wires the page in this order: refresh and reload handlers, favourite button, back handling,
     * then the online-only setup. That setup covers the analytics WebView, text size, background,
     * WebView settings and client, text-size buttons, the top bar and the first load. An offline
     * start skips all of it and leaves the article WebView without JavaScript, which is what the
     * reload button tests.
     */
    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        nightMode = sharedPreferences?.getString("NightMode", null).toString()
        // Pull to refresh reloads the current newsId, using the current text size and night mode,
        // through loadNewsPage.
        requireView().findViewById<SwipeRefreshLayout>(R.id.pull_to_refresh)
            .setOnRefreshListener { loadNewsPage() }
        // The reload button belongs to the activity layout, so each new view of this fragment
        // replaces the listener left by the previous one.
        getParentActivity().findViewById<View>(R.id.no_internet_constraint_inc).findViewById<Button>(R.id.bt_main_reload).setOnClickListener {
            // Opened offline, the page's WebView was never set up: its view is made anew.
            if (requireView().findViewById<WebView>(R.id.news_detail_webview).settings.javaScriptEnabled) loadNewsPage()
            else {
                // commitNow runs detach and then attach synchronously. This destroys and recreates
                // the view, so onViewCreated runs again and re-checks connectivity.
                parentFragmentManager.beginTransaction().detach(this).commitNow()
                parentFragmentManager.beginTransaction().attach(this).commitNow()
            }
        }
        if (this.newsModel == null) {
            newsModelLoaded = false
            getParentActivity().findViewById<ImageButton>(R.id.toolbar_favourite).visibility =
                View.GONE
        } else {
            try {
                CoroutineScope(Dispatchers.IO).launch {
                    newsModelLoaded = true
                }
            } catch (e: Exception) {
                e.message
            }
        }
        AppMetrica.reportEvent("news_page_opened")
        getParentActivity().findViewById<ImageButton>(R.id.toolbar_favourite)
            .setOnClickListener { }
        // On back press it pops this destination and blanks the analytics WebView if it exists.
        // Once shouldShowReview returns true, it also requests the in-app review flow; a failed
        // request is ignored by the empty failure listener.
        backPressCallback = if (activity is ComponentActivity && (activity as ComponentActivity).onBackPressedDispatcher != null) {
            (activity as ComponentActivity).onBackPressedDispatcher.addCallback(this) {
                findNavController().popBackStack()
                if (::webViewAnalytics.isInitialized) {
                    resetWebView(webViewAnalytics)
                }
                if (shouldShowReview()) {
                    val m = InAppReviewHelper(requireActivity())
                    Log.d(InAppReviewHelper::class.java.simpleName, "Real Review Flow Invoked")
                    // requestReviewFlow is asynchronous. launchReviewFlow runs only when that task
                    // succeeds, and it uses the ReviewInfo the task returned.
                    val request = m.reviewManager.requestReviewFlow()
                    request.addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            m.reviewManager.launchReviewFlow(m.activity, task.result)
                        }
                    }.addOnFailureListener { }
                }
            }
        } else {
            null
        }

        if (backPressCallback != null) {
            requireActivity().onBackPressedDispatcher.addCallback(this.viewLifecycleOwner, backPressCallback!!)
        }
        findNavController().setOnBackPressedDispatcher(requireActivity().onBackPressedDispatcher)
        if (!Utils.isOnline(requireContext())) {
            getParentActivity().findViewById<View>(R.id.no_internet_constraint_inc)?.visibility = View.VISIBLE
        } else {
            // This branch is the only place the analytics WebView is configured. That is why the
            // back handler checks isInitialized first.
            webViewAnalytics = requireView().findViewById<WebView>(R.id.news_analytics)
            webViewAnalytics.getSettings().setJavaScriptEnabled(true)
            webViewAnalytics.webViewClient = AnalyticsWebViewClient()
            getParentActivity().findViewById<View>(R.id.no_internet_constraint_inc)?.visibility = View.GONE
            val newsDetailWebview: WebView? = requireView().findViewById<WebView>(R.id.news_detail_webview)
            if (newsDetailWebview != null) {
                newsDetailWebview.setOnTouchListener(object : OnSwipeTouchListener(requireContext()) {})
            }
            val threadNews = Thread { }
            threadNews.start()
            // The buttons below store the preference as "1", "2" or "3". toInt throws on any other
            // non-numeric text. A missing preference gives null, so no branch runs and textSize
            // keeps its value.
            val textSizePref = sharedPreferences?.getString("textSize", null)?.toInt()
            when (textSizePref) {
                1 -> {
                    textSize = "small"
                    AppMetrica.reportEvent("news_default_text_size_small")
                }
                2 -> {
                    textSize = "normal"
                    AppMetrica.reportEvent("news_default_text_size_normal")
                }
                3 -> {
                    textSize = ""
                    AppMetrica.reportEvent("news_default_text_size_big")
                }
            }

            // The background is set before any page loads. Only nightMode "true" gives the dark
            // color; any other text, including "null", gives white.
            if (nightMode == "true") {
                requireView().findViewById<WebView>(R.id.news_detail_webview).setBackgroundColor(Color.parseColor("#121212"))
            } else {
                requireView().findViewById<WebView>(R.id.news_detail_webview).setBackgroundColor(Color.parseColor("#FFFFFF"))
            }
            requireView().findViewById<WebView>(R.id.news_detail_webview).apply{
                setLayerType(View.LAYER_TYPE_HARDWARE, null)
                settings.domStorageEnabled = true
                settings.allowContentAccess = true
                settings.javaScriptEnabled = true
                settings.allowFileAccess = true
                settings.useWideViewPort = true
                settings.loadWithOverviewMode = false
                settings.javaScriptCanOpenWindowsAutomatically = false
                // MIXED_CONTENT_ALWAYS_ALLOW lets an https page load http subresources without
                // blocking them.
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                webViewClient = object : WebViewClient() {

                    override fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?) {
                        super.onPageStarted(view, url, bitmap)
                        // The progress bar is hidden both when a page starts and when it finishes.
                        requireView().findViewById<ProgressBar>(R.id.pb_horizontal).visibility = View.GONE
                    }

                    // Links on the page are handled by the app: comments, votes, photos, authors, tags and other news
                    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                        FirebaseCrashlytics.getInstance().log("news_detail_webview shouldoverride " + request?.url)
                        val u = request?.url.toString()
                        val url = u.toUri()
                        val host = url.host
                        // Both values come from the URL path with its slashes trimmed. slug takes
                        // the first piece of the split and param the last; slug then selects the
                        // endpoint and section, and param the article id.
                        val slug = url.path.orEmpty().trim('/').split(*charArrayOf())[0]
                        val param = url.path.orEmpty().trim('/').split(*charArrayOf()).last().split(*charArrayOf()).last()
                        // Action code: the segment after the last slash, minus its final
                        // character. For example, a last segment like_57x gives e = like_57, which
                        // the like branch below parses.
                        val e = u.substringAfterLast('/').dropLast(1)

                        val special_params = arrayOf("show_read.comments", "show_share",  "show_add.comments")

                        // Links split three ways. Hosts outside allowedHosts go to an external app
                        // at the bottom. Plain paths on allowed hosts reload this WebView. Codes
                        // containing show_, like_ or dislike_ run an app action instead of
                        // navigating.
                        if (allowedHosts.indexOf(host) > -1){
                            if (e.indexOf("show_") <= -1 && e.indexOf("like_") <= -1 && e.indexOf("dislike_") <= -1) {
                                // api2 paths are loaded as they are, only forced to the https
                                // scheme.
                                if (slug == "api2") {
                                    if (view != null) {
                                        resetWebView(view)
                                    }
                                    view?.loadUrl(u.toUri().buildUpon().scheme("https").build().toString())
                                    return true
                                }
                                // A link with an empty slug or param is consumed with no action.
                                if (slug == "" || param == "") {
                                    return true
                                }
                                val articleType: String = articleTypes[slug] ?: "htmlNews"
                                val sectionType: String = sectionTypes[slug] ?: "news"

                                val newsUrl = "https://${host}/api2/get/$articleType" + "?id=" + param + "&dark=${nightMode}&size=${textSize}"

                                // The site sections in this run of checks are not rendered in the
                                // app. Each one opens the original link in an external app and
                                // consumes the tap.
                                if (slug == "press_releases"){
                                    requireContext().startActivity(Intent(Intent.ACTION_VIEW, u.toUri()))
                                    return true
                                }
                                if (slug == "contacts"){
                                    requireContext().startActivity(Intent(Intent.ACTION_VIEW, u.toUri()))
                                    return true
                                }
                                if (slug == "page"){
                                    requireContext().startActivity(Intent(Intent.ACTION_VIEW, u.toUri()))
                                    return true
                                }
                                if (slug == "admin"){
                                    requireContext().startActivity(Intent(Intent.ACTION_VIEW, u.toUri()))
                                    return true
                                }
                                if (slug == "zakon"){
                                    requireContext().startActivity(Intent(Intent.ACTION_VIEW, u.toUri()))
                                    return true
                                }
                                if (slug == "weather"){
                                    requireContext().startActivity(Intent(Intent.ACTION_VIEW, u.toUri()))
                                    return true
                                }
                                if (slug == "sitemap"){
                                    requireContext().startActivity(Intent(Intent.ACTION_VIEW, u.toUri()))
                                    return true
                                }
                                if (slug == "pobediteli"){
                                    requireContext().startActivity(Intent(Intent.ACTION_VIEW, u.toUri()))
                                    return true
                                }

                                // State is updated before the load, so later reloads, shares,
                                // votes and comment navigation refer to the new article. A
                                // non-numeric param gives newsId 0.
                                currentNewsSlug = slug
                                newsId = try {
                                    Integer.parseInt(param)
                                } catch (ex: Exception) {
                                    0
                                }
                                topBarColor = sectionType
                                if (view != null) {
                                    // Blanking and clearing history first means the WebView's own
                                    // history does not hold the previous article.
                                    resetWebView(view)
                                }
                                if (view != null) {
                                    view.loadUrl(newsUrl)
                                }
                            } else {
                                // Exact codes for reading comments, sharing and adding a comment.
                                // Other show_ codes are matched by prefix further down.
                                if (special_params.indexOf(e) > -1) {
                                    if (e == "show_read.comments") {
                                        openComments()
                                    }
                                    if (e == "show_share") {
                                        if (!Utils.isOnline(requireContext())) {
                                            Toast.makeText(requireContext(),
                                                getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
                                        } else {
                                            AppMetrica.reportEvent("news_share_clicked")
                                            // The share text is the title, a newline and
                                            // sharedLink, sent to a chooser as plain text. The
                                            // share is then reported to the API with the token
                                            // read fresh from preferences.
                                            val sendIntent: Intent = Intent()
                                            sendIntent.action = Intent.ACTION_SEND
                                            sendIntent.putExtra(Intent.EXTRA_TEXT, "$newsTitle\n$sharedLink")
                                            sendIntent.type = "text/plain"
                                            startActivity(Intent.createChooser(sendIntent, null))
                                            val shareToken = sharedPreferences?.getString("token", null).toString()
                                            getApiManager().shareNews(newsId, newsType, projectName, shareToken) { }
                                        }
                                    }
                                    if (e == "show_add.comments") {
                                        AppMetrica.reportEvent("news_add_comments_clicked")
                                        // isRegistered is true when preferences contain a
                                        // registration key. The !! throws if preferences were
                                        // never obtained.
                                        val isRegistered = isRegistered()!!
                                        if (!isRegistered) {
                                            try {
                                                // The local action fails with an exception when it
                                                // is not valid from the current destination. In that
                                                // case the global action to the registration screen
                                                // is used.
                                                findNavController().navigate(R.id.action_newsDetailFragment_to_registrationFragment, null, null)
                                            } catch (ex: Exception) {
                                                findNavController().navigate(R.id.action_global_registrationFragment, null, null)
                                            }
                                        } else {
                                            openComments()
                                        }
                                    }
                                }
                                if (e.indexOf("show_comment.answer_") > -1) {
                                    // For example show_comment.answer_123 gives parent id 123.
                                    // toInt throws if the text after the marker is not an integer.
                                    val commentParentId: Int = e.split("show_comment.answer_").last().toInt()
                                    if (!Utils.isOnline(requireContext())) {
                                        Toast.makeText(requireContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
                                    } else {
                                        val isRegistered = isRegistered()!!
                                        if (isRegistered) {
                                            // Opponent text is the commentVotes entry for the
                                            // parent id followed by a comma and a space.
                                            val s1 = "${commentVotes.optString(commentParentId.toString())}, "
                                            val b = Bundle()
                                            b.putString(
                                                "commentNewsId",
                                                newsId.toString()
                                            )
                                            b.putString("commentProjectName", projectName)
                                            b.putString(
                                                "commentParentId",
                                                commentParentId.toString()
                                            )
                                            b.putString("newsTitle", newsTitle)
                                            b.putString("newsType", newsType)
                                            b.putString("topBarColor", topBarColor)
                                            b.putString("opponent", s1)
                                            Utils.navigateSafe(findNavController(), R.id.action_newsDetailFragment_to_commentsFragment, b)
                                        } else {
                                            Toast.makeText(
                                                requireContext(),
                                                R.string.Пожалуйста_авторизуйтесь,
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                                // dislike_ must be tested before like_, because every dislike_
                                // code also contains like_. The else-if keeps a dislike from being
                                // counted as a like too.
                                if (e.indexOf("dislike_") > -1) {
                                    val id: Int = e.split("dislike_").last().toInt()
                                    if (!Utils.isOnline(requireContext())) {
                                        Toast.makeText(requireContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
                                    } else {
                                        // The local newsId shadows the field and holds the slug.
                                        // rateComment receives the numeric id first and the slug
                                        // third.
                                        val currentNewsId = newsId
                                        val newsId = currentNewsSlug
                                        // Votes are stored in the same preferences file, keyed
                                        // only by the comment id. Any stored Liked or Disliked
                                        // value blocks a second vote in either direction.
                                        val dislikeReport = sharedPreferences?.getString(id.toString(), null)
                                        if (dislikeReport.toString() == "Disliked" || dislikeReport.toString() == "Liked") {
                                            Toast.makeText(requireContext(), R.string.Вы_уже_голосовали, Toast.LENGTH_SHORT).show()
                                        } else {
                                            val isRegistered = isRegistered()!!
                                            if (isRegistered) {
                                                Toast.makeText(requireContext(), R.string.Ваш_голос_принят, Toast.LENGTH_SHORT).show()
                                                // The vote is saved locally before the server
                                                // answers. A request that fails still counts as
                                                // voted on this device.
                                                val editor = sharedPreferences?.edit()
                                                editor?.putString(id.toString(), "Disliked")
                                                editor?.apply()
                                                var dislikes = RatingResponse()
                                                getApiManager().rateComment(currentNewsId, id, newsId, "down", token.toString()) { result ->
                                                    dislikes = result
                                                    // The answer comes on the API's thread; the page shows it on the main one.
                                                    view?.post {
                                                        val js =
                                                            "document.querySelector('form[action=\"show_comment.answer_$id\"]+.tn-comment-rating>span').innerText='${dislikes.rating}'"
                                                        view.evaluateJavascript(
                                                            js
                                                        ) { }
                                                    }
                                                }

                                                val lang = language.toString()
                                                val prefix = if (lang == "" || lang != "kk") "" else ""
                                                CoroutineScope(Dispatchers.IO).launch {
                                                    Log.d("comment_vote", "$prefix$newsId $id")
                                                }
                                            } else {
                                                Toast.makeText(requireContext(), R.string.Голосовать_могут, Toast.LENGTH_SHORT).show()
                                            }
                                        }
                                    }
                                } else if (e.indexOf("like_") > -1) {
                                    // Mirror of the dislike branch, with the marker Liked and
                                    // direction up.
                                    val id: Int = e.split("like_").last().toInt()
                                    if (!Utils.isOnline(requireContext())) {
                                        Toast.makeText(requireContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
                                    } else {
                                        val currentNewsId = newsId
                                        val newsId = currentNewsSlug
                                        val likeReport = sharedPreferences?.getString(id.toString(), null)
                                        if (likeReport.toString() == "Liked" || likeReport.toString() == "Disliked") {
                                            Toast.makeText(requireContext(), R.string.Вы_уже_голосовали, Toast.LENGTH_SHORT).show()
                                        } else {
                                            val isRegistered = isRegistered()!!
                                            if (isRegistered) {
                                                Toast.makeText(requireContext(), R.string.Ваш_голос_принят, Toast.LENGTH_SHORT).show()
                                                val editor = sharedPreferences?.edit()
                                                editor?.putString(id.toString(), "Liked")
                                                editor?.apply()
                                                var likes = RatingResponse()
                                                getApiManager().rateComment(currentNewsId, id, newsId, "up", token.toString()) { result ->
                                                    likes = result
                                                    // The answer comes on the API's thread; the page shows it on the main one.
                                                    view?.post {
                                                        val js =
                                                            "document.querySelector('form[action=\"show_comment.answer_$id\"]+.tn-comment-rating>span').innerText='${likes.rating}'"
                                                        view.evaluateJavascript(
                                                            js
                                                        ) { }
                                                    }
                                                }

                                                val lang = language.toString()
                                                val prefix = if (lang == "" || lang != "kk") "" else ""
                                                CoroutineScope(Dispatchers.IO).launch {
                                                    Log.d("comment_vote", "$prefix$newsId $id")
                                                }
                                            } else {
                                                Toast.makeText(requireContext(), R.string.Голосовать_могут, Toast.LENGTH_SHORT).show()
                                            }
                                        }
                                    }
                                }
                                // Needs imageUrls from the last finished page. A tap made before
                                // the page finishes finds the list empty and does nothing.
                                if (e.indexOf("show_photo_") > -1) {
                                    photoIndex = e.split("show_photo_").last().toInt()

                                    if (imageUrls.size > 0){
                                        val toolbar = getParentActivity().findViewById<View>(R.id.toolbar_act)
                                        toolbar.visibility = View.GONE
                                        val bottom_nav = getParentActivity().findViewById<View>(R.id.bottom_nav)
                                        bottom_nav.visibility = View.GONE
                                        imageUrls.contains("%20")
                                        // Replacing spaces with %20 is idempotent, so re-encoding
                                        // on each tap leaves already encoded entries unchanged.
                                        imageUrls = encodedImageUrls
                                        val page = photoIndex

                                        try {
                                            // Declared before the overlay so the overlay's
                                            // back-click lambda can capture it. It is assigned
                                            // only after show returns.
                                            var bottomSheetDialog: StfalconImageViewer<String>? = null
                                            imageViewerToolbar = ImageViewerOverlay(requireContext())
                                            imageViewerToolbar!!.setOnBackClick { bottomSheetDialog?.dismiss() }

                                            // Counter is one-based: photoIndex 2 with five images
                                            // shows 3/5, and it updates as the user swipes.
                                            imageViewerToolbar!!.updateCounter("${page + 1}/${imageUrls.size}")
                                            val f = StfalconImageViewer.Builder<String>(
                                                requireContext(),
                                                imageUrls
                                            ) { imageView, image ->
                                                Glide.with(this@NewsDetailFragment).load(image).into(imageView)
                                            }
                                                .withStartPosition(page)
                                                .withOverlayView(imageViewerToolbar)
                                                .withImageChangeListener { position ->
                                                    imageViewerToolbar?.updateCounter("${position + 1}/${imageUrls.size}")
                                                }
                                                .withDismissListener {
                                                    // Restores the toolbar and bottom navigation hidden
                                                    // before the viewer opened.
                                                    getParentActivity().findViewById<View>(R.id.toolbar_act).visibility = View.VISIBLE
                                                    getParentActivity().findViewById<View>(R.id.bottom_nav).visibility = View.VISIBLE
                                                }
                                                .withImagesMargin(requireContext(), R.dimen.stf_margin)
                                                .allowZooming(true)
                                                .allowSwipeToDismiss(true)
                                            bottomSheetDialog = f.show()

                                        } catch (ex : Exception){
                                            Toast.makeText(requireContext(), "Ошибка. Не удалось открыть.", Toast.LENGTH_SHORT).show()
                                        }

                                    }
                                }
                                // Author and tag links both open authorNewsFragment with the
                                // numeric id. tagType author or tag tells them apart.
                                if (e.indexOf("show_author_") > -1) {
                                    val id: Int = e.split("show_author_").last().toInt()
                                    val bundle = Bundle()
                                    bundle.putString("tagId", id.toString())
                                    bundle.putString("tagType", "author")
                                    Utils.navigateSafe(findNavController(), R.id.action_newsDetailFragment_to_authorNewsFragment, bundle)
                                }
                                if (e.indexOf("show_tag_") > -1) {
                                    val id: Int = e.split("show_tag_").last().toInt()
                                    val bundle = Bundle()
                                    bundle.putString("tagId", id.toString())
                                    bundle.putString("tagType", "tag")
                                    Utils.navigateSafe(findNavController(), R.id.action_newsDetailFragment_to_authorNewsFragment, bundle)
                                }
                                // Codes that do not open another article end here without calling
                                // updateTopBar. This covers the comment, share, vote, photo,
                                // author and tag codes.
                                if (e.indexOf("show_news_") <= -1 && e.indexOf("show_article_") <= -1 && e.indexOf("show_article_") <= -1 &&
                                    e.indexOf("show_gallery_") <= -1 && e.indexOf("show_conference_") <= -1 && e.indexOf("show_opinion_") <= -1) {
                                    return true
                                }
                                // Example: show_article_845 splits into show, article, 845. That
                                // gives article id 845, endpoint htmlArticle and section news.
                                // show_news_12 gives htmlNews, because news is not an articleTypes
                                // key.
                                val parts = e.split("_")
                                val parsedParam = parts.last()
                                val id = parts[parts.size - 2]
                                val articleType: String = articleTypes[id] ?: "htmlNews"
                                val sectionType: String = sectionTypes[id] ?: "news"
                                val newsUrl =
                                    "https://$host/api2/get/$articleType" + "?id=" + parsedParam + "&dark=${nightMode}&size=${textSize}"
                                // toInt throws when the last part is not an integer, for example
                                // show_news_abc.
                                newsId = parsedParam.toInt()
                                currentNewsSlug = id
                                topBarColor = sectionType
                                if (view != null) {
                                    resetWebView(view)
                                }

                                if (view != null) {
                                    view.loadUrl(newsUrl)
                                }
                            }
                            // Recolours the bar from the topBarColor just set; news and other
                            // unknown keys leave it unchanged.
                            updateTopBar()
                            return true
                        }
                        // Links to other hosts always leave the app; returning true stops the
                        // WebView from loading them itself.
                        requireContext().startActivity(Intent(Intent.ACTION_VIEW, u.toUri()))
                        return true
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        requireView().findViewById<ProgressBar>(R.id.pb_horizontal).visibility = View.GONE
                        try {
                            // The results of the title, canonical link and name list scripts are
                            // discarded; only the image list is used.
                            view?.evaluateJavascript("document.title") { }
                            view?.evaluateJavascript("document.querySelector('link[rel=\"canonical\"]').href") { }
                            // evaluateJavascript returns the text as a JSON string literal. Its
                            // quotes are removed and the rest split on commas, so "a.jpg,b.jpg"
                            // becomes [a.jpg, b.jpg] in imageUrls.
                            view?.evaluateJavascript("document.querySelector('#image_list').innerText") { value ->
                                var images = ""
                                try {
                                    images = value.replace("\"|\"\",$", "").replace("\"", "")
                                } catch (ex: java.lang.Exception) {

                                }
                                imageUrls = (images.split(","))
                            }
                            view?.evaluateJavascript("document.querySelector('#name_list').innerText") { }
                        } catch (e : Exception){
                            Toast.makeText(requireContext(), "Ошибка. " + e.message, Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onPageCommitVisible(view: WebView?, url: String?) {
                        super.onPageCommitVisible(view, url)
                    }

                }
                // Highlights the saved choice: the selected button gets alpha 1 and the other two
                // get 0.4. A missing preference leaves the alphas as the layout set them.
                val textSizeChoice : Int? = sharedPreferences?.getString("textSize", null)?.toInt()
                when (textSizeChoice) {
                    1 -> {
                        getParentActivity().findViewById<Button>(R.id.text_size_news_x1).alpha = 1f
                        getParentActivity().findViewById<Button>(R.id.text_size_news_2x).alpha = 0.4f
                        getParentActivity().findViewById<Button>(R.id.text_size_news_3x).alpha = 0.4f
                    }
                    2 -> {
                        getParentActivity().findViewById<Button>(R.id.text_size_news_x1).alpha = 0.4f
                        getParentActivity().findViewById<Button>(R.id.text_size_news_2x).alpha = 1f
                        getParentActivity().findViewById<Button>(R.id.text_size_news_3x).alpha = 0.4f
                    }
                    3 -> {
                        getParentActivity().findViewById<Button>(R.id.text_size_news_x1).alpha = 0.4f
                        getParentActivity().findViewById<Button>(R.id.text_size_news_2x).alpha = 0.4f
                        getParentActivity().findViewById<Button>(R.id.text_size_news_3x).alpha = 1f
                    }
                }
                // Each button sets textSize, moves the highlight and saves its number as the
                // preference, then reloads the page. onViewCreated reads that number back on the
                // next open.
                getParentActivity().findViewById<Button>(R.id.text_size_news_x1).setOnClickListener {
                    textSize = "small"
                    getParentActivity().findViewById<Button>(R.id.text_size_news_x1).alpha = 1f
                    getParentActivity().findViewById<Button>(R.id.text_size_news_2x).alpha = 0.4f
                    getParentActivity().findViewById<Button>(R.id.text_size_news_3x).alpha = 0.4f
                    sharedPreferences!!.edit()
                        .putString("textSize", "1").apply()
                    loadNewsPage()
                    AppMetrica.reportEvent("news_default_text_size_small")
                }
                getParentActivity().findViewById<Button>(R.id.text_size_news_2x).setOnClickListener {
                    textSize = "normal"
                    getParentActivity().findViewById<Button>(R.id.text_size_news_x1).alpha = 0.4f
                    getParentActivity().findViewById<Button>(R.id.text_size_news_2x).alpha = 1f
                    getParentActivity().findViewById<Button>(R.id.text_size_news_3x).alpha = 0.4f
                    sharedPreferences!!.edit()
                        .putString("textSize", "2").apply()
                    loadNewsPage()
                    AppMetrica.reportEvent("news_default_text_size_normal")
                }
                getParentActivity().findViewById<Button>(R.id.text_size_news_3x).setOnClickListener {
                    textSize = ""
                    getParentActivity().findViewById<Button>(R.id.text_size_news_x1).alpha = 0.4f
                    getParentActivity().findViewById<Button>(R.id.text_size_news_2x).alpha = 0.4f
                    getParentActivity().findViewById<Button>(R.id.text_size_news_3x).alpha = 1f
                    sharedPreferences!!.edit()
                        .putString("textSize", "3").apply()
                    loadNewsPage()
                    AppMetrica.reportEvent("news_default_text_size_big")
                }
            }

            updateTopBar()
            loadNewsPage()
        }
        getParentActivity().findViewById<View>(R.id.no_internet_constraint_inc)?.visibility = View.GONE
    }

    /**
     * Loading about:blank stops the current page before the cache, history and form data are
     * cleared. Callers load the next URL straight after, so back navigation inside the WebView
     * cannot return to the old article.
     */
    private fun resetWebView(webView: WebView) {
        webView.loadUrl("about:blank")
        webView.clearCache(true)
        webView.clearHistory()
        webView.clearFormData()
    }

    /**
     * Counts calls in read_count and returns false while the stored count is below 4, raising it
     * by one each time. Starting from 0, four calls store 1 to 4 and return false; every later
     * call returns true without changing the count. Without preferences it returns true.
     */
    private fun shouldShowReview(): Boolean {
        val sp = this.sharedPreferences
        val num = sp?.getInt("read_count", 0)
        val editor: SharedPreferences.Editor? = sp?.edit()
        var returnFlag: Boolean = false
        if (num != null && num < 4) {
            editor?.putInt("read_count", num + 1)
            editor?.apply()
        } else {
            returnFlag = true
        }
        return returnFlag
    }

    /**
     * Only spaces are encoded: "a b.jpg" becomes "a%20b.jpg". The result is a new list and
     * imageUrls itself is not changed here.
     */
    private val encodedImageUrls: List<String>
        get() {
            val encodedUrls: MutableList<String> = ArrayList()
            for (url in imageUrls) {
                encodedUrls.add(url.replace(" ", "%20"))
            }
            return encodedUrls.toList()
        }

    private fun getApiManager(): ApiManager {
        return apiManager
    }

    private fun getParentActivity(): MainActivity {
        return parentActivity
    }

    /**
     * Returns whether preferences contain the registration key, or null when preferences were
     * never obtained. Callers assert the result non-null.
     */
    private fun isRegistered(): Boolean? {
        val sharedPreferences = this.sharedPreferences
        var result: Boolean? = null
        return if (sharedPreferences != null) {
            sharedPreferences.contains("registration")
        } else result
    }

    /**
     * Opens the comments screen for the current newsId, project name, title, type and section.
     * navigateSafe receives the action and the bundle.
     */
    private fun openComments() {
        Utils.logEvent("news_show_comments_clicked")
        val bundle = Bundle()
        bundle.putString("commentNewsId", newsId.toString())
        bundle.putString("commentProjectName", projectName)
        bundle.putString("newsTitle", newsTitle)
        bundle.putString("newsType", newsType)
        bundle.putString("topBarColor", topBarColor)
        Utils.navigateSafe(findNavController(), R.id.action_newsDetailFragment_to_commentsFragment, bundle)
    }

    private fun loadNewsPage() {
        // The path is html followed by newsType from the arguments, while the id is the current
        // newsId. After a link opens another article, a reload keeps the first article's type.
        // Example: newsType News, id 845, dark false, size normal gives
        // api2/get/htmlNews?id=845&dark=false&size=normal.
        val url = "https://" + (if (language == "kk") "" else "") + "news.example/api2/get/html" + newsType + "?id=" + newsId + "&dark=" + nightMode + "&size=" + textSize
        val webView: WebView? = requireView().findViewById<WebView>(R.id.news_detail_webview)
        webView?.loadUrl(url)
        // Sets the link used by sharing. A missing argument becomes the text "null".
        sharedLink = args?.getString("sharedLink", null).toString()
    }

    /**
     * Maps the section key to a color resource and applies it. Keys not listed, such as news,
     * leave the previous colors in place.
     */
    private fun updateTopBar() {
        Log.d("updatetopbar", "topbar is "+topBarColor)
        when (topBarColor) {
            "video" -> {
                applyTopBarColor(R.color.home)
            }
            "edu" -> {
                applyTopBarColor(R.color.edu)
            }
            "read" -> {
                applyTopBarColor(R.color.read)
            }
            "mix" -> {
                applyTopBarColor(R.color.mix)
            }
            "radio" -> {
                applyTopBarColor(R.color.radio)
            }
            "guide" -> {
                applyTopBarColor(R.color.guide)
            }
            "sport" -> {
                applyTopBarColor(R.color.sport)
            }
            "auto" -> {
                applyTopBarColor(R.color.auto)
            }
            "travel" -> {
                applyTopBarColor(R.color.travel)
            }
        }
    }

    /**
     * Client for the hidden analytics WebView.
     */
    class AnalyticsWebViewClient : WebViewClient() {
        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
        }

        /**
         * Every requested URL is loaded again in the same view by hand; the super result returned
         * here is false.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            FirebaseCrashlytics.getInstance().log("webViewAnalytics shouldoverride " + request?.url)
            view?.loadUrl(request?.url.toString())
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }

    }

}
