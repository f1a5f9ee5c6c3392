package kz.lorvenia.tengrinewskotlin.ui.common.news_page

import analytics.Analytics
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
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.google.android.gms.internal.measurement.e1_2
import com.google.android.gms.internal.measurement.k1_2
import databinding.FragmentNewsDetailBinding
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
import kz.lorvenia.tengrinewskotlin.data.model.StatisticRequest
import kz.lorvenia.tengrinewskotlin.data.model.comment.RateCommentRequest
import navigation.navigateTo
import navigation.navigateWithArgs
import newspage.NewsViewModel
import tracking.ScreenTracker
import unnamed.ViewModelFactory
import viewmodel.NewsSharedViewModel
import webview.NewsWebChromeClient
import webview.NewsWebViewClient

@SuppressLint("SetJavaScriptEnabled")
class NewsDetailFragment : DialogFragment() {

    /**
     * Inflated once per fragment instance, so onCreateView always returns the same root.
     */
    private val binding: FragmentNewsDetailBinding by lazy {
        FragmentNewsDetailBinding.inflate(layoutInflater)
    }

    override fun getTheme(): Int = R.style.NewsDetailsFullScreenDialog

    /**
     * NONE requires that this property is only touched from one thread.
     */
    private val newsViewModel: NewsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[NewsViewModel::class.java]
    }

    /**
     * Scoped to the activity, so this state outlives the dialog and is shared with other screens.
     */
    private val detailViewModel: NewsSharedViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity())[NewsSharedViewModel::class.java]
    }

    lateinit var factory: ViewModelFactory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation

        with(binding) {
            val news = newsViewModel
            // Normal is used when no size has been chosen yet.
            val newsSizeTypes = detailViewModel.newsSize ?: SizeTypes.Normal
            val sizeEvent = when (newsSizeTypes) {
                SizeTypes.Big -> "news_default_text_size_small"
                SizeTypes.Normal -> "news_default_text_size_normal"
                SizeTypes.Small -> "news_default_text_size_big"
            }
            Analytics.logEvent(sizeEvent)

            // Stays true while this page is open, and onDismiss resets it to false.
            detailViewModel.initCards = true

            setupPageType()
            ScreenTracker.track(scrollView, "newsDetails")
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

            ibLikeComment.setOnCheckedChangeListener { _, isChecked ->
                rateComment(isChecked)
            }

            includeErrorLayout.btnRetry.setOnClickListener {
                loadWebContent(null)
            }

            tvAllComments.setOnClickListener {
                openAuthorOrComments("comments")
            }

        }


        Analytics.logEvent("news_page_opened")
        detailViewModel.run {
            // Russian-only news is forced to Russian. Otherwise the shared language selection
            // applies.
            newsViewModel.newsLanguage = if (news?.isOnlyRussian() == true) Language(
                LanguageType.RUSSIAN.getCode()) else languagesEntity

            val viewModel = newsViewModel
            val newsId = news?.id
            if (newsId != null) {
                viewModel.viewModelScope.launch { viewModel.loadCommentCount(newsId) }
            }

            val historyNews = news
            if (historyNews != null) {
                // The item is marked as history and time-stamped before saving, so the saved copy
                // carries both fields.
                historyNews.isHistory = true
                historyNews.historyAddedDate = System.currentTimeMillis()
                viewModel.viewModelScope.launch { viewModel.saveToHistory(historyNews) }
            }

            // Comments are fetched when the count is unknown or the page came from a notification.
            // This must run before handleDeepLinkNavigation clears newsNotificationData.
            if (news?.comments_count == null || newsNotificationData != null) {
                news?.let { item ->
                    val id = item.id
                    viewModel.viewModelScope.launch { viewModel.loadComments(id) }
                }
            }
        }

        createObserver()

        // A missing news item is reported with id 0.
        sendStatistic(detailViewModel.news?.id ?: 0, "open")

        handleDeepLinkNavigation()

        return binding.root
    }

    private fun setupWebView(news: NewsViewModel) = with(binding) {
        with(webView) {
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
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

            webViewClient = NewsWebViewClient(requireContext(), news)
            webChromeClient = NewsWebChromeClient(news)
        }
    }

    private fun updateCommentCount() = with(binding) {
        val count = detailViewModel.news?.comments_count ?: 0
        // A zero count hides the badge. The share counter is always hidden, although its text is
        // still set.
        commentCount.isVisible = count != 0
        shareCount.isVisible = false
        commentCount.text = count.toString()
        shareCount.text = count.toString()
    }

    private fun openCommentsScreen(isToAdd: Boolean) {
        if (isToAdd) Analytics.logEvent("news_add_comments_clicked")
        else Analytics.logEvent("news_show_comments_clicked")
        findNavController().navigateWithArgs(
            R.id.commentsFragment,
            bundleOf("isToAdd" to isToAdd)
        )
    }

    private fun openAuthorOrComments(type: String) {
        val selectedId = newsViewModel.selectedId
        val id =
            if (type == "author") R.id.authorDialogFragment else R.id.allCommentsDialogFragment
        // The id is copied into the shared model so the destination dialog can read it.
        detailViewModel.selectedId = selectedId
        findNavController().navigateTo(id)
    }

    private fun shareNews() {
        val connectivityManager =
            requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connection = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        when {
            // Transports 0, 1 and 3 are the NetworkCapabilities constants for cellular, Wi-Fi and
            // Ethernet. Any other or missing connection shows the no-internet toast.
            connection?.hasTransport(0) == true || connection?.hasTransport(1) == true || connection?.hasTransport(3) == true -> {
                Analytics.logEvent("news_share_clicked")
                val link = detailViewModel.news?.link.toString()
                // An empty link stops here, before the share request or shareUrl update is sent.
                if (link.isEmpty()) {
                    Toast.makeText(requireContext(), getString(R.string.can_not_share), Toast.LENGTH_SHORT).show()
                    return
                }
                val intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, detailViewModel.news?.title + '\n' + detailViewModel.news?.link)
                    type = "text/plain"
                }

                var projectLanguage = newsViewModel.newsLanguage?.projectLang
                // Russian-only news is always reported as portal_ru, which is also the fallback
                // when no project language is set.
                if (detailViewModel.news?.isOnlyRussian() == true) {
                    projectLanguage = "portal_ru"
                }

                val viewModel = newsViewModel
                val shareRequest = SendShareRequest(
                    newsId = detailViewModel.news?.id ?: 0,
                    newsType = detailViewModel.news?.type.toString(),
                    projectType = projectLanguage ?: "portal_ru",
                    token = detailViewModel.rememberToken
                )
                viewModel.viewModelScope.launch { viewModel.sendShare(shareRequest) }

                // Other screens get the link tagged with ?app=android, while the chooser text uses
                // the plain link.
                val url = "${detailViewModel.news?.link}?app=android"
                detailViewModel.shareUrl.e(url)

                val shareIntent = Intent.createChooser(intent, null)
                startActivity(shareIntent)
            }
            else -> {
                Toast.makeText(requireContext(), getString(R.string.no_internet_share), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun handleDeepLinkNavigation() {
        if (detailViewModel.newsNotificationData != null) {
            val comment = detailViewModel.newsNotificationData
            // Cleared before navigating so a notification opens the comments only once, even if
            // the view is created again.
            detailViewModel.newsNotificationData = null
            when (comment?.commentOpenType) {
                CommentOpenType.COMMENT -> {
                    findNavController().navigateWithArgs(
                        R.id.commentsFragment,
                        bundleOf("selectedComment" to comment)
                    )
                }
                CommentOpenType.REPLY -> {
                    findNavController().navigateWithArgs(
                        R.id.commentsFragment,
                        bundleOf(
                            "selectedComment" to comment,
                            "opponent" to comment?.name,
                            "isToAdd" to true
                        )
                    )
                }
                CommentOpenType.LIKE -> {
                    findNavController().navigateWithArgs(
                        R.id.commentsFragment,
                        bundleOf("selectedComment" to comment)
                    )
                }
                CommentOpenType.ANSWER -> {
                    // Opens the thread of the parent comment
                    val parentComment = comment?.let { it.copy(id = it.parentId.toString(), isReply = false) }
                    findNavController().navigateWithArgs(
                        R.id.commentsFragment,
                        bundleOf("selectedComment" to parentComment)
                    )
                }
                // The page stays open without navigating.
                CommentOpenType.NONE -> Unit
                else -> {
                    findNavController().navigateWithArgs(
                        R.id.commentsFragment,
                        bundleOf("selectedComment" to comment)
                    )
                }
            }
        }
    }

    private fun createObserver() {
        k1_2.a(this, newsViewModel.messages) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
        k1_2.a(this, newsViewModel.isSavedFlow, ::isAlreadySaved)
        k1_2.a(this, newsViewModel.newsSizeFlow, ::updateNewsSize)
        k1_2.a(this, newsViewModel.webViewActionFlow, ::webViewActions)
        k1_2.a(this, newsViewModel.webViewErrorFlow, ::webViewErrorHandle)

        // These observers are bound to viewLifecycleOwner, so they stop when the view is
        // destroyed.
        newsViewModel.isLoading.observe(viewLifecycleOwner) {
            showLoading(it)
        }
        newsViewModel.commentCount.observe(viewLifecycleOwner) {
            updateCommentCount()
        }
        newsViewModel.newsDetail.observe(viewLifecycleOwner) {
            setupPageType()
        }
    }

    private fun setupPageType() {
        val pageType = detailViewModel.news?.pageType() ?: PageType.News
        val strId = pageType.getStrId()
        val logo = pageType.getLogo()

        with(binding) {
            toolbar.text = getString(strId)
            ivNewsLogo.setImageResource(logo)
            dialog?.let { requireDialog ->
                e1_2.q(requireDialog, pageType.getColor())
            }
            ibShareNews.setColorFilter(ContextCompat.getColor(requireContext(), pageType.getColor()), PorterDuff.Mode.SRC_IN)
            ivComments.setColorFilter(ContextCompat.getColor(requireContext(), pageType.getColor()), PorterDuff.Mode.SRC_IN)
            ibLikeComment.buttonIconTintList = AppCompatResources.getColorStateList(requireContext(), pageType.getColor())
        }
    }

    private fun updateNewsSize(textSize: SizeTypes) {
        detailViewModel.newsSize = textSize
        webViewActions(WebViewAction.SET_FONT)
    }

    private fun isAlreadySaved(isSaved: Boolean) = with(binding) {
        ivNewsNotSaved.isInvisible = isSaved
        ivNewsSaved.isInvisible = !isSaved
    }

    private fun webViewActions(webViewAction: WebViewAction) {
        when (webViewAction) {
            WebViewAction.SHOW_CONTENT -> {
                showLoading(false)
            }
            WebViewAction.LOAD_DATA -> {
                loadWebContent(detailViewModel.news?.link)
            }
            WebViewAction.SET_FONT -> {
                // Runs after every size change from updateNewsSize, restyling the loaded page
                // without reloading it.
                binding.webView.evaluateJavascript("setCookie('${detailViewModel.newsSize?.size}')", null)
            }
        }
    }

    private fun webViewErrorHandle(webViewErrorType: WebViewErrorType) {
        showWebViewError(webViewErrorType)
    }

    private fun showWebViewError(webViewErrorType: WebViewErrorType) {
        with(binding) {

            val errorText = getString(webViewErrorType.getErrorId())
            val endingText = getString(R.string.error_ending)
            includeErrorLayout.root.isVisible = true
            (includeErrorLayout.errorTextView as TextView).text = errorText
            (includeErrorLayout.endingTextView as TextView).text = endingText
            // Hiding the shimmer with showLoading(false) leaves the error layout visible, because
            // only showLoading(true) hides it.
            showLoading(false)
        }
    }

    private fun loadWebContent(url: String?) = with(binding) {
        // When this check fails the connection error is shown and nothing is loaded.
        if (!e1_2.j(requireContext())) {
            showWebViewError(WebViewErrorType.CONNECTION)
            return
        }

        val newsId = detailViewModel.news?.id
        val darkBool = e1_2.i(root.context)
        val newsType = detailViewModel.news?.type ?: "News"
        val type = k1_2.l(newsType)
        val lang = detailViewModel.languagesEntity?.getUrlLanguage() ?: ""
        val isPageOnlyRussian = detailViewModel.news?.isOnlyRussian() == true
        // The language value is placed directly before the host name, so Russian-only pages use
        // the bare host.
        val langStr = if (isPageOnlyRussian) "" else lang
        // NO_WRAP keeps line breaks out of the query value, and appendQueryParameter
        // percent-encodes '+', '/' and '='. For example, a token "abc" becomes "YWJj".
        val encryptToken =
            Base64.encodeToString(detailViewModel.rememberToken.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        val urlIn = "https://${langStr}portal.example/api3/get/html${type}"
        val urlRegex = Uri.parse(
            urlIn
        ).buildUpon()
            .appendQueryParameter("id", newsId.toString())
            .appendQueryParameter("size", newsViewModel.textSize?.size)
            .appendQueryParameter("dark", darkBool)
            .appendQueryParameter("remember_token", encryptToken)
            .toString()

        // An explicit link from LOAD_DATA wins. Retry passes null, which rebuilds the API URL with
        // the current size, theme and token.
        webView.loadUrl(url ?: urlRegex)

    }

    private fun showLoading(isLink: Boolean) = with(binding) {
        // Shimmer and WebView are mutually exclusive. Starting a load also clears any previous
        // error.
        shimmerLayout.root.isVisible = isLink
        webView.isVisible = !isLink

        if (isLink) {
            includeErrorLayout.root.isVisible = false
        }
    }

    private fun rateComment(isChecked: Boolean) {
        val newsId = detailViewModel.news?.id ?: 0
        val newsType = detailViewModel.news?.type.toString()
        // Rating needs both a non-empty token and a logged-in state. Otherwise only a toast is
        // shown.
        if (detailViewModel.rememberToken.isEmpty() || !detailViewModel.isLoggedIn) {
            Toast.makeText(requireContext(), getString(R.string.auth_for_actions), Toast.LENGTH_SHORT).show()
            return
        }
        val viewModel = newsViewModel
        val token = detailViewModel.rememberToken
        val vote = if (isChecked) "up" else "down"
        val request = RateCommentRequest(
            newsId = newsId,
            commentId = viewModel.newsId,
            type = newsType,
            vote = vote,
            token = token
        )
        val commentId = viewModel.newsId.toString()
        // The rating request is keyed by newsViewModel.newsId, not by the shown news id.
        k1_2.b(viewModel, viewModel.repository.rateComment(commentId)) {
            viewModel.onCommentRated(vote, request)
        }
        // The statistic also uses newsViewModel.newsId rather than the news item's id.
        sendStatistic(newsViewModel.newsId, "commentlike")
    }

    private fun sendStatistic(newsId: Int, statType: String) {
        val language = newsViewModel.newsLanguage?.getLangStats().toString()
        val token = detailViewModel.rememberToken
        val request = StatisticRequest(
            statType = statType,
            newsId = newsId,
            statSource = "https://portal.example/api2/",
            projectLang = "android",
            languageType = language,
            newsTitle = detailViewModel.news?.title.toString(),
            newsType = detailViewModel.news?.type.toString(),
            newsLink = detailViewModel.news?.link.toString(),
            token = token
        )
        val viewModel = newsViewModel
        // Statistics are sent on the IO dispatcher, so the network call stays off the main thread.
        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.sendStatistic(request) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        val viewModel = detailViewModel
        viewModel.initCards = false
        val rateAppRequest = viewModel.rateAppRequest
        val conditions = viewModel.rateAppConditions
        when (viewModel.rateAppState) {
            RateAppType.OSAT -> {
                val surveyStorage = conditions.surveyStorage
                val installDate = Calendar.getInstance()
                val preferences = surveyStorage.preferences
                // Thirteen stored sessions are enough for the session condition.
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
                // If the package lookup failed, firstInstallTime is 0. Usage then runs from the
                // epoch, so the 14-day condition always holds.
                installDate.time = Date(firstInstallTime)
                val now = Calendar.getInstance()
                // Orders the two calendars so usageTime is never negative, even if the install
                // time is later than the current clock.
                val (start, end) = if (installDate.before(now)) installDate to now else now to installDate
                val usageTime = end.timeInMillis - start.timeInMillis
                // Either 14 or more days since install or at least 13 sessions is enough, but the
                // three-month gap is always required.
                if ((TimeUnit.MILLISECONDS.toDays(usageTime) >= 14L || enoughSessions) && isSurveyDue) {
                    // The counter reset and the new survey date make the next OSAT wait another
                    // three months and restart the session count.
                    preferences.edit().putInt("session_count", 0).apply()
                    val time = Date().time
                    preferences.edit().putLong("last_survey_date", time).apply()
                    rateAppRequest.e(RateAppType.OSAT)
                }
            }
            RateAppType.CSAT_DISCUSSION -> {
                if (conditions.discussionCondition.shouldShow()) {
                    rateAppRequest.e(RateAppType.CSAT_DISCUSSION)
                }
            }
            RateAppType.CSAT_RECOMMENDATION -> {
                if (conditions.recommendationCondition.shouldShow()) {
                    rateAppRequest.e(RateAppType.CSAT_RECOMMENDATION)
                }
            }
            RateAppType.CSAT_APP_RECOMMENDATION -> {
                // This state emits the recommendation survey without consulting
                // recommendationCondition.
                rateAppRequest.e(RateAppType.CSAT_RECOMMENDATION)
            }
            else -> Unit
        }
        // Every dismissal falls back to OSAT, so a CSAT state set elsewhere applies to one
        // dismissal only.
        viewModel.rateAppState = RateAppType.OSAT
    }
}
