/*
 * Shows one news item as a full-screen dialog whose body is a WebView page, loaded from an address
 * built out of the activity-wide HomeViewModel state (news id, language, text size, dark mode,
 * token). The WebView clients push page events into MediaViewModel flows; the fragment collects
 * them and turns them into loader changes, error panels, navigation to comments, author or tag
 * screens, sharing and comment rating. Opening the page records the news in history, checks
 * whether it is saved, sends an "open" statistic and follows any pending notification comment.
 * Dismissing it decides whether a rating survey request is emitted.
 */
package kz.lorvenia.tengrinewskotlin.ui.common.news_page

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import app.core.capitalize
import app.core.collectWhenStarted
import app.core.darkParam
import app.core.isNetworkAvailable
import app.core.setStatusBarColor
import app.di.factory.ViewModelFactory
import app.di.viewmodel.MultiClickListener
import app.home.HomeViewModel
import app.navigation.navigateTo
import app.newsdetail.coroutines.MediaViewModel
import app.newsdetail.coroutines.RatingResultHandler
import app.ui.binding.NewsDetailBinding
import app.ui.binding.NewsErrorBinding
import app.ui.listeners.ToggleListener
import app.util.AndroidUtils
import app.webview.PageChromeClient
import app.webview.PageWebClient
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.CommentOpenType
import kz.lorvenia.tengrinewskotlin.data.enums.LanguageType
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.enums.RateAppType
import kz.lorvenia.tengrinewskotlin.data.enums.SizeTypes
import kz.lorvenia.tengrinewskotlin.data.enums.WebViewAction
import kz.lorvenia.tengrinewskotlin.data.enums.WebViewErrorType
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.SendShareRequest
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.data.model.StatisticRequest
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import kz.lorvenia.tengrinewskotlin.data.model.comment.RateCommentRequest
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

@SuppressLint("SetJavaScriptEnabled")
class NewsDetailFragment : DialogFragment() {

    /**
     * Inflated once, on first access, and held by the fragment instance, so every later
     * onCreateView returns this same binding and its views.
     */
    val binding: NewsDetailBinding by lazy {
        NewsDetailBinding.inflate(layoutInflater)
    }

    override fun getTheme(): Int = R.style.NewsDetailsFullScreenDialog

    /**
     * Fragment-scoped, so its flows and size live only with this page, while detailViewModel is
     * activity-scoped and carries the selected news, language, size and token between screens.
     */
    val newsViewModel: MediaViewModel by viewModel()

    val detailViewModel: HomeViewModel by activityViewModel()

    lateinit var factory: ViewModelFactory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Set before the dialog is shown so the enter and exit animations use the dialog style.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation

        with(binding) {
            val news = newsViewModel
            val newsSizeTypes = detailViewModel.newsSize ?: SizeTypes.Normal
            // The page's address and links carry the stored size from the start.
            news.size = newsSizeTypes.size
            // The when has no else branch, so a new SizeTypes entry will not compile until it gets
            // its own event name here.
            val sizeEvent = when (newsSizeTypes) {
                SizeTypes.Big -> "news_default_text_size_big"
                SizeTypes.Normal -> "news_default_text_size_normal"
                SizeTypes.Small -> "news_default_text_size_small"
            }
            Analytics.logEvent(sizeEvent)

            // The size must be on newsViewModel before this and before loadWebContent, since the
            // page address and the web clients read it from there.
            setupPageType()
            setupWebView(news)
            updateCommentCount()

            llMoveToComments.setOnClickListener {
                openCommentsScreen(isToAdd = true)
            }

            llShareNews.setOnClickListener {
                shareNews()
            }

            tvCommentsCount.setOnClickListener {
                openCommentsScreen(isToAdd = false)
            }

            // The check box keeps the news among the saved ones.
            checkBox.setOnCheckedChangeListener(ToggleListener(1, this@NewsDetailFragment))

            includeErrorLayout.btnRetry.setOnClickListener {
                loadWebContent(null)
            }

            tvAllComments.setOnClickListener {
                openAuthorOrComments("comments")
            }

            closeButton.setOnClickListener(MultiClickListener(this, 9, this@NewsDetailFragment))

        }


        // Runs after the views are wired and before anything loads, so the order is: language,
        // saved check, history, reload, observers, statistic, deep link, then the page.
        Analytics.logEvent("news_page_opened")
        detailViewModel.run {
            // Russian-only news always uses the Russian language, whatever the user picked;
            // newsLanguage later decides the project name used when sharing.
            newsViewModel.newsLanguage = if (news?.isOnlyRussian() == true) Language(
                LanguageType.RUSSIAN.getCode()) else languagesEntity

            val viewModel = newsViewModel
            val newsId = news?.id
            if (newsId != null) {
                viewModel.checkSaved(newsId)
            }

            val historyNews = news
            if (historyNews != null) {
                // The shared news object is marked as history and stamped with the current time
                // before storing, so the same instance seen elsewhere carries these flags too.
                historyNews.isHistory = true
                historyNews.historyAddedDate = System.currentTimeMillis()
                viewModel.storeNews(historyNews)
            }

            // A zero comment count or a pending notification triggers a fresh load; the result
            // arrives through pageFlow, which updates the count and page type. This must run
            // before handleDeepLinkNavigation, which clears the notification data.
            if (news?.comments_count == 0 || newsNotificationData != null) {
                news?.let { item ->
                    val id = item.id
                    viewModel.loadNews(id)
                }
            }
        }

        createObserver()

        // With no news the statistic is sent for id 0.
        sendStatistic(detailViewModel.news?.id ?: 0, "open")

        handleDeepLinkNavigation()

        // Passing null makes loadWebContent build the address from the current state.
        loadWebContent(null)

        return binding.root
    }

    private fun setupWebView(news: MediaViewModel) = with(binding) {
        with(webView) {
            // JavaScript and DOM storage are on because the page calls back into the app and
            // stores state, and the mixed content mode lets the HTTPS page load some HTTP
            // resources.
            settings.apply {
                domStorageEnabled = true
                allowContentAccess = true
                javaScriptEnabled = true
                allowFileAccess = true
                useWideViewPort = true
                loadWithOverviewMode = false
                javaScriptCanOpenWindowsAutomatically = false
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            CookieManager.getInstance().setAcceptCookie(true)
            // Third-party cookies are accepted only for this WebView, while setAcceptCookie
            // affects the app-wide cookie manager.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

            webViewClient = PageWebClient(requireContext(), news)
            webChromeClient = PageChromeClient(news)
        }
    }

    /**
     * Hides the counter at zero; for a count of 5 the counter is shown with the text "5". The
     * thumb view is always hidden here.
     */
    private fun updateCommentCount() = with(binding) {
        val count = detailViewModel.news?.comments_count ?: 0
        commentCount.isVisible = count != 0
        thumbView.isVisible = false
        commentCount.text = count.toString()
    }

    /**
     * The comments screen reads "isToAdd" to decide whether to open with the input for a new
     * comment or just the list.
     */
    fun openCommentsScreen(isToAdd: Boolean) {
        if (isToAdd) Analytics.logEvent("news_add_comments_clicked")
        else Analytics.logEvent("news_show_comments_clicked")
        findNavController().navigateWithArgs(
            R.id.commentsFragment,
            bundleOf("isToAdd" to isToAdd)
        )
    }

    /**
     * "author" and "tag" pick their dialogs and any other value opens all comments; the id
     * selected in the page is copied to the shared view model first so the destination can read
     * it.
     */
    private fun openAuthorOrComments(type: String) {
        val selectedId = newsViewModel.selectedId
        val id = when (type) {
            "author" -> R.id.authorDialogFragment
            "tag" -> R.id.tagNewsDialogFragment
            else -> R.id.allCommentsDialogFragment
        }
        detailViewModel.selectedId = selectedId
        findNavController().navigateTo(id)
    }

    /**
     * Transport types 0, 1 and 3 are cellular, Wi-Fi and Ethernet in NetworkCapabilities; any
     * other transport, or no active network, shows the no-internet toast.
     */
    fun shareNews() {
        val connectivityManager =
            requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connection = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        when {
            connection?.hasTransport(0) == true || connection?.hasTransport(1) == true || connection?.hasTransport(3) == true -> {
                // The click is logged before the link check, so a news without a link is still
                // counted as a share click.
                Analytics.logEvent("news_share_clicked")
                val link = detailViewModel.news?.link?.toString() ?: ""
                if (link.isEmpty()) {
                    Toast.makeText(requireContext(), getString(R.string.can_not_share), Toast.LENGTH_SHORT).show()
                    return
                }
                val intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, detailViewModel.news?.title + '\n' + detailViewModel.news?.link)
                    type = "text/plain"
                }

                // The project name falls back to "portal_ru" when no language is set, and
                // Russian-only news always uses it.
                var projectLanguage = newsViewModel.newsLanguage?.projectLang
                if (detailViewModel.news?.isOnlyRussian() == true) {
                    projectLanguage = "portal_ru"
                }

                val viewModel = newsViewModel
                val shareRequest = SendShareRequest(
                    objectId = detailViewModel.mainNews?.id ?: 0,
                    objectType = detailViewModel.mainNews?.type.toString(),
                    projectName = projectLanguage ?: "portal_ru",
                    commentAuth = detailViewModel.searchQuery
                )
                // The share report is sent before the chooser opens, so it is counted even if the
                // user backs out of the chooser.
                viewModel.sendShare(shareRequest)

                val shareIntent = Intent.createChooser(intent, null)
                startActivity(shareIntent)
            }
            else -> {
                Toast.makeText(requireContext(), getString(R.string.no_internet_share), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun handleDeepLinkNavigation() {
        // The data is cleared before navigating so a later onCreateView, for this or another page,
        // does not open the same comment again.
        if (detailViewModel.newsNotificationData != null) {
            val comment = detailViewModel.newsNotificationData
            detailViewModel.newsNotificationData = null
            when (comment?.commentOpenType) {
                CommentOpenType.SELECTED_COMMENT -> {
                    findNavController().navigateWithArgs(
                        R.id.commentsFragment,
                        bundleOf("selectedComment" to comment)
                    )
                }
                // Opens the comments with the input ready and the comment's author name passed as
                // "opponent", so the reply is addressed to them.
                CommentOpenType.SELECTED_COMMENT_PARENT -> {
                    findNavController().navigateWithArgs(
                        R.id.commentsFragment,
                        bundleOf(
                            "selectedComment" to comment,
                            "opponent" to comment?.name,
                            "isToAdd" to true
                        )
                    )
                }
                CommentOpenType.SELECTED_COMMENT_REPLIES -> {
                    findNavController().navigateWithArgs(
                        R.id.commentsFragment,
                        bundleOf("selectedComment" to comment)
                    )
                }
                CommentOpenType.ANSWER_COMMENT -> {
                    // Opens the thread of the parent comment
                    val parentComment = comment?.let { it.copy(id = it.parentId.toString(), reply = false) }
                    findNavController().navigateWithArgs(
                        R.id.commentsFragment,
                        bundleOf("selectedComment" to parentComment)
                    )
                }
                // A notification about the news itself needs nothing beyond this page.
                CommentOpenType.SELECTED_NEWS -> Unit
                else -> {
                    // Any other open type, including null, opens the comments at the given
                    // comment, the same as SELECTED_COMMENT.
                    findNavController().navigateWithArgs(
                        R.id.commentsFragment,
                        bundleOf("selectedComment" to comment)
                    )
                }
            }
        }
    }

    private fun createObserver() {
        // Collection is tied to the started state, so events that arrive while the page is stopped
        // are handled once it starts again.
        collectWhenStarted(this, newsViewModel.isSavedFlow, ::isAlreadySaved)
        collectWhenStarted(this, newsViewModel.sizesState, ::updateNewsSize)
        collectWhenStarted(this, newsViewModel.webViewActionFlow, ::webViewActions)
        collectWhenStarted(this, newsViewModel.webViewErrorFlow, ::webViewErrorHandle)
        collectWhenStarted(this, newsViewModel.loadingFlow) {
            showLoading(it)
        }
        // A freshly loaded news brings its comment count and page type.
        collectWhenStarted(this, newsViewModel.pageFlow) {
            detailViewModel.mainNews?.comments_count = it.comments_count
            updateCommentCount()
            setupPageType()
        }

        // Both results reach RatingResultHandler and stop with the view lifecycle.
        newsViewModel.saveFavouriteLiveData.observe(viewLifecycleOwner, RatingResultHandler(this, 0))
        newsViewModel.rateCommentLiveData.observe(viewLifecycleOwner, RatingResultHandler(this, 2))
    }

    private fun setupPageType() {
        // With no news the page falls back to the plain News type for title, logo and colors.
        val pageType = detailViewModel.news?.pageType() ?: PageType.News
        val strId = pageType.getStrId()
        val logo = pageType.getLogo()

        with(binding) {
            toolbar.text = getString(strId)
            ivNewsLogo.setImageResource(logo)
            // The status bar color needs the dialog window, so it is skipped while no dialog
            // exists.
            dialog?.let { requireDialog ->
                setStatusBarColor(requireDialog, pageType.color)
            }
            // SRC_IN keeps each icon's shape and replaces its pixels with the page type color.
            ibShareNews.setColorFilter(ContextCompat.getColor(requireContext(), pageType.getColor()), PorterDuff.Mode.SRC_IN)
            ivComments.setColorFilter(ContextCompat.getColor(requireContext(), pageType.getColor()), PorterDuff.Mode.SRC_IN)
            ibLikeComment.buttonIconTintList = AppCompatResources.getColorStateList(requireContext(), pageType.getColor())
        }
    }

    /**
     * The new size goes three ways: the shared view model for the next pages, newsViewModel for
     * later page loads, and the open page through its setCookie script. The page must define
     * setCookie, otherwise the script does nothing.
     */
    private fun updateNewsSize(textSize: SizeTypes) {
        detailViewModel.newsSize = textSize
        newsViewModel.size = textSize.size
        binding.webView.evaluateJavascript("setCookie('${detailViewModel.newsSize?.size}')", null)
    }

    private fun isAlreadySaved(isSaved: Boolean) = with(binding) {
        checkBox.isChecked = isSaved
    }

    /**
     * Maps page events from the WebView clients to the same handlers the native buttons use;
     * values not listed here are ignored.
     */
    private fun webViewActions(webViewAction: WebViewAction) {
        when (webViewAction) {
            WebViewAction.ShowLoader -> showLoading(true)
            WebViewAction.HideLoader -> {
                showLoading(false)
            }
            WebViewAction.ShowComments -> openCommentsScreen(isToAdd = false)
            WebViewAction.ShowAddComments -> openCommentsScreen(isToAdd = true)
            WebViewAction.ShowShare -> shareNews()
            WebViewAction.ShowAuthor -> openAuthorOrComments("author")
            WebViewAction.ShowTag -> openAuthorOrComments("tag")
            // An answer opens the comments to reply under the clicked comment.
            WebViewAction.AnswerClick -> {
                // The clicked comment id is handed over through the shared view model before
                // opening the comments with the input, so the reply goes under that comment.
                detailViewModel.selectedCommentId = newsViewModel.targetId
                openCommentsScreen(isToAdd = true)
            }
            WebViewAction.LikeClick -> rateComment(true)
            WebViewAction.DislikeClick -> rateComment(false)
            WebViewAction.UpdateTopBarColor -> setupPageType()
            else -> Unit
        }
    }

    private fun webViewErrorHandle(webViewErrorType: WebViewErrorType) {
        showWebViewError(webViewErrorType)
    }

    /**
     * The error panel stays visible after showLoading(false), since only showLoading(true), as on
     * retry, hides it again.
     */
    private fun showWebViewError(webViewErrorType: WebViewErrorType) {
        with(binding) {

            val errorText = getString(webViewErrorType.getErrorId())
            val endingText = getString(R.string.error_ending)
            includeErrorLayout.root.isVisible = true
            includeErrorLayout.errorTextView.text = errorText
            includeErrorLayout.endingTextView.text = endingText
            showLoading(false)
        }
    }

    /**
     * A given url is loaded as is, and null builds the news address. With no network nothing loads
     * and the connection error is shown.
     */
    fun loadWebContent(url: String?) = with(binding) {
        if (!isNetworkAvailable(requireContext())) {
            showWebViewError(WebViewErrorType.CONNECTION)
            return
        }

        val newsId = detailViewModel.news?.id
        val darkBool = darkParam(root.context)
        val newsType = detailViewModel.news?.type ?: "News"
        val type = capitalize(newsType)
        val lang = detailViewModel.language?.urlLanguage ?: ""
        val isPageOnlyRussian = detailViewModel.news?.isOnlyRussian() == true
        val langStr = if (isPageOnlyRussian) "" else lang
        val encryptToken =
            Base64.encodeToString(detailViewModel.rememberToken.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        val urlIn = "https://${langStr}portal.example/api3/get/html${type}"
        val urlRegex = Uri.parse(
            urlIn
        ).buildUpon()
            .appendQueryParameter("id", newsId.toString())
            .appendQueryParameter("size", newsViewModel.size)
            .appendQueryParameter("dark", darkBool)
            .appendQueryParameter("remember_token", encryptToken)
            .toString()

        webView.loadUrl(url ?: urlRegex)

    }

    /**
     * True shows the shimmer and hides the page and any error; false only swaps the shimmer for
     * the page.
     */
    fun showLoading(isLink: Boolean) = with(binding) {
        shimmerLayout.root.isVisible = isLink
        webView.isVisible = !isLink

        if (isLink) {
            includeErrorLayout.root.isVisible = false
        }
    }

    /**
     * Rating needs a non-empty token and a logged-in state, otherwise only a toast is shown and
     * nothing is sent.
     */
    private fun rateComment(isChecked: Boolean) {
        val newsId = detailViewModel.news?.id ?: 0
        val newsType = detailViewModel.news?.type.toString()
        if (detailViewModel.rememberToken.isEmpty() || !detailViewModel.isLoggedIn) {
            Toast.makeText(requireContext(), getString(R.string.auth_for_actions), Toast.LENGTH_SHORT).show()
            return
        }
        val viewModel = newsViewModel
        val token = detailViewModel.rememberToken
        // True from LikeClick sends "up", false from DislikeClick sends "down".
        val vote = if (isChecked) "up" else "down"
        val request = RateCommentRequest(
            objectId = newsId,
            commentId = viewModel.newsId,
            type = newsType,
            rate = vote,
            appUserId = token
        )
        viewModel.rateComment(request)
        sendStatistic(newsViewModel.newsId, "commentlike")
    }

    /**
     * Title, type and link come from mainNews; a missing value is sent as the text "null".
     */
    private fun sendStatistic(newsId: Int, statType: String) {
        val language = newsViewModel.language?.langStats.toString()
        val token = detailViewModel.rememberToken
        val request = StatisticRequest(
            event = statType,
            event_id = newsId,
            host = "https://portal.example/api2/",
            openapp = "android",
            page_language = language,
            page_title = detailViewModel.mainNews?.title.toString(),
            page_type = detailViewModel.mainNews?.type.toString(),
            page_url = detailViewModel.mainNews?.link.toString(),
            user_id = token
        )
        val viewModel = newsViewModel
        viewModel.sendStatistic(request)
    }

    /**
     * Runs on every dismissal and always ends by setting the survey type back to OSAT, so the CSAT
     * checks run only for the one dismissal after another screen sets their type.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        val viewModel = detailViewModel
        val rateAppRequest = viewModel.rateAppChannel
        val conditions = viewModel.adManager
        when (viewModel.rateAppType) {
            RateAppType.OSAT -> {
                val surveyStorage = conditions.preferences
                val installDate = Calendar.getInstance()
                val preferences = surveyStorage.prefs
                // Thirteen or more stored sessions count as enough use on their own, even before
                // 14 days since install.
                val enoughSessions = preferences.getInt("session_count", 0) >= 13
                val lastSurveyDate = preferences.getLong("last_survey_date", 0L)
                val calendar = Calendar.getInstance()
                val currentYear = calendar.get(Calendar.YEAR)
                val currentMonth = calendar.get(Calendar.MONTH)
                calendar.time = Date(lastSurveyDate)
                val surveyYear = calendar.get(Calendar.YEAR)
                // The survey is due once more than three months passed since the last one
                val isSurveyDue = currentMonth - calendar.get(Calendar.MONTH) + (currentYear - surveyYear) * 12 > 3
                val context = surveyStorage.context
                var firstInstallTime = 0L
                try {
                    firstInstallTime = context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
                } catch (e: PackageManager.NameNotFoundException) {
                    // install time stays 0
                }
                installDate.time = Date(firstInstallTime)
                val now = Calendar.getInstance()
                // The two dates are ordered so the difference is never negative, even if the
                // install time lies ahead of the device clock.
                val (start, end) = if (installDate.before(now)) installDate to now else now to installDate
                val usageTime = end.timeInMillis - start.timeInMillis
                // A failed install time lookup leaves 0, which makes the usage time span decades
                // and meets the 14-day rule.
                if ((TimeUnit.MILLISECONDS.toDays(usageTime) >= 14L || enoughSessions) && isSurveyDue) {
                    // The session counter and the survey date are reset before the request is
                    // emitted, so the next survey waits for new sessions and another three months.
                    preferences.edit().putInt("session_count", 0).apply()
                    val time = Date().time
                    preferences.edit().putLong("last_survey_date", time).apply()
                    rateAppRequest.tryEmit(RateAppType.OSAT)
                }
            }
            RateAppType.CSAT_DISCUSSION -> {
                if (conditions.storage.shouldShowSurvey()) {
                    rateAppRequest.tryEmit(RateAppType.CSAT_DISCUSSION)
                }
            }
            RateAppType.CSAT_RECOMMENDATION -> {
                if (conditions.clock.shouldShowSurvey()) {
                    rateAppRequest.tryEmit(RateAppType.CSAT_RECOMMENDATION)
                }
            }
            else -> Unit
        }
        viewModel.rateAppType = RateAppType.OSAT
    }
}

// The names this page reads on the shared view model, its binding and the analytics helper
private val HomeViewModel.news get() = mainNews
/**
 * Reads and writes go straight to sizeType on the activity-scoped view model, so a size change
 * here is what the next news page starts with.
 */
private var HomeViewModel.newsSize: SizeTypes?
    get() = sizeType
    set(value) { sizeType = value }
private val HomeViewModel.languagesEntity get() = language
/**
 * This value is the token used in the page address, statistics, sharing and rating.
 */
private val HomeViewModel.rememberToken get() = searchQuery
private val HomeViewModel.isLoggedIn get() = isEnabled
private var HomeViewModel.newsNotificationData: Comment?
    get() = selectedComment
    set(value) { selectedComment = value }
private var HomeViewModel.selectedId: Int
    get() = itemId
    set(value) { itemId = value }
private fun MainNewsModel.isOnlyRussian() = isOnlyRussian
private val NewsDetailBinding.webView get() = primaryWebView
private val NewsDetailBinding.llMoveToComments get() = listContainer
private val NewsDetailBinding.llShareNews get() = shareButton
private val NewsDetailBinding.tvCommentsCount get() = containerLayout
private val NewsDetailBinding.tvAllComments get() = captionView
private val NewsDetailBinding.commentCount get() = subtitleView
private val NewsDetailBinding.toolbar get() = titleView
private val NewsDetailBinding.ivNewsLogo get() = logoView
/**
 * Resolves to the same view as llShareNews, so the share click listener and the page-type tint act
 * on one button.
 */
private val NewsDetailBinding.ibShareNews get() = shareButton
private val NewsDetailBinding.ivComments get() = iconView
/**
 * Resolves to the same check box as the saved toggle, so the page-type tint colors that check box.
 */
private val NewsDetailBinding.ibLikeComment get() = checkBox
private val NewsDetailBinding.includeErrorLayout get() = footerBinding
private val NewsDetailBinding.shimmerLayout get() = shimmerBinding
private val NewsErrorBinding.btnRetry get() = footerButton
private val NewsErrorBinding.errorTextView get() = footerTitle
private val NewsErrorBinding.endingTextView get() = footerText
private fun NavController.navigateWithArgs(id: Int, args: Bundle?) = navigateTo(id, args)
/**
 * Every event name logged on this page goes through AndroidUtils.reportEvent.
 */
private object Analytics {
    fun logEvent(event: String) = AndroidUtils.reportEvent(event)
}
