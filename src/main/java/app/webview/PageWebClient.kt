/*
 * Drives a news page WebView. It shows a loader when a page starts and pulls the canonical link,
 * image list and name list out of each finished page through JsResultCallback. It also reports
 * recognised main-frame load failures. Clicks on the news hosts read the last path segment as a
 * page command (comments, share, like, photo, author, tag, related article), which is either
 * posted as a WebViewAction or turned into an api3 URL and loaded with a platform header. Links to
 * other hosts go to openUrl. Any id a command carries is written to the shared view model before
 * the matching action is posted.
 */
package app.webview

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.core.NewsSourceConfig
import app.newsdetail.coroutines.MediaViewModel
import app.core.isDarkTheme
import app.core.openUrl
import app.newsdetail.coroutines.reportFailure
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.data.enums.WebViewAction
import kz.lorvenia.tengrinewskotlin.data.enums.WebViewErrorType

class PageWebClient(
    private val context: Context?,
    val viewModel: MediaViewModel
) : WebViewClient() {

    // Sections that are handed to openUrl instead of being loaded through the API
    private val skipSections = setOf(
            "zakon",
            "admin",
            "pobediteli",
            "weather",
            "page",
            "press_releases",
            "sitemap",
            "contacts"
        )

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        try {

            // The three scripts run asynchronously, and their results reach JsResultCallback later
            // with kinds 0, 1 and 2. The catch below covers only exceptions thrown by these calls,
            // not script errors inside the page.
            view?.evaluateJavascript(
                "document.querySelector('link[rel=\"canonical\"]').href",
                JsResultCallback(this, 0)
            )

            view?.evaluateJavascript(
                "document.querySelector('#image_list').innerText",
                JsResultCallback(this, 1)
            )

            view?.evaluateJavascript(
                "document.querySelector('#name_list').innerText",
                JsResultCallback(this, 2)
            )

        } catch (e: Exception) {
            Toast.makeText(context, "Ошибка. ${e.message}", Toast.LENGTH_SHORT).show()
        }

    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Paired with HideLoader, which PageChromeClient posts when progress reaches 100.
        viewModel.postAction(WebViewAction.ShowLoader)

    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError) {
        // Certificate errors are never bypassed
        handler.cancel()
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {

        error?.let {

            // A type is chosen only when both the error code and the exact network error text
            // match; anything else is OMITTED.
            val errorType = when {
                error.errorCode == WebViewClient.ERROR_HOST_LOOKUP && error.description == "net::ERR_NAME_NOT_RESOLVED" -> WebViewErrorType.BAD_URL
                error.errorCode == WebViewClient.ERROR_HOST_LOOKUP && error.description == "net::ERR_INTERNET_DISCONNECTED" -> WebViewErrorType.CONNECTION
                error.errorCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE && error.description == "net::ERR_SSL_PROTOCOL_ERROR" -> WebViewErrorType.SSL_PROTOCOL_ERROR
                else -> WebViewErrorType.OMITTED
            }

            // Subresource failures and unrecognised errors are not reported. Only a failing
            // main-frame load records its URL and starts reportFailure on the view model's scope.
            if (errorType != WebViewErrorType.OMITTED && request?.isForMainFrame == true) {
                val tempUrl = request.url.toString()
                viewModel.currentUrl = tempUrl
                viewModel.viewModelScope.launch { reportFailure(viewModel, errorType) }
            }
        }
        super.onReceivedError(view, request, error)
    }


    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

        // A null request gives the text null here, because toString is called on the nullable url.
        val url = request?.url.toString()

        val urlObj = Uri.parse(url)
        val host = urlObj.host
        val path = urlObj.path.orEmpty()
        // For the path /news/some-title_123/, trimming and splitting gives newsType news, and the
        // last segment after its final underscore gives id 123. An empty path gives an empty
        // string for both.
        val newsType = path.trim('/').split('/').getOrNull(0) ?: ""
        val id = path.trim('/').split('/').last().split('_').last()
        val defaultHeaders = mutableMapOf("platform" to "android")

        // Headers from the page request are merged after the platform entry, so a platform key of
        // their own replaces it.
        if (request?.requestHeaders != null) {
            defaultHeaders.putAll(request.requestHeaders)
        }

        // Last segment of the link carries the page action, e.g. "show_share" or "like_12"
        val serviceUrl = url.split('/').last().trim()

        // These commands match only as the whole segment. Every other show_ form is found by the
        // substring tests below.
        val actionTypes = listOf(
            "show_read.comments",
            "show_share",
            "show_add.comments"
        )

        when {
            host in NewsSourceConfig.hosts -> {

                when {
                    // The like_ test also matches dislike_ segments, so both reach this branch.
                    serviceUrl.contains("show_") || (serviceUrl.contains("dislike_") || serviceUrl.contains("like_")) -> {

                        when {

                            serviceUrl in actionTypes -> {
                                when (serviceUrl) {
                                    "show_read.comments" -> viewModel.postAction(WebViewAction.ShowComments)
                                    "show_share" -> viewModel.postAction(WebViewAction.ShowShare)
                                    "show_add.comments" -> viewModel.postAction(WebViewAction.ShowAddComments)
                                }
                            }
                        }

                        if (serviceUrl.contains("show_comment.answer_")) {
                            // The number after the marker is parsed with toInt, which throws if
                            // the suffix is not an integer.
                            viewModel.targetId = serviceUrl.split("show_comment.answer_").last().toInt()
                            viewModel.postAction(WebViewAction.AnswerClick)
                        }

                        // dislike_ is tested first because every dislike_ segment also contains
                        // like_. In the reverse order, a dislike would be posted as LikeClick.
                        if (serviceUrl.contains("dislike_")) {
                            viewModel.targetId = serviceUrl.split("dislike_").last().toInt()
                            viewModel.postAction(WebViewAction.DislikeClick)
                        } else if (serviceUrl.contains("like_")) {
                            viewModel.targetId = serviceUrl.split("like_").last().toInt()
                            viewModel.postAction(WebViewAction.LikeClick)
                        }

                        if (serviceUrl.contains("show_photo_")) {
                            // For show_photo_7, photoId becomes 7 before ShowPhoto is posted.
                            viewModel.photoId = serviceUrl.split("show_photo_").last().toInt()
                            viewModel.postAction(WebViewAction.ShowPhoto)
                        }

                        if (serviceUrl.contains("show_author_")) {
                            viewModel.authorId = serviceUrl.split("show_author_").last().toInt()
                            viewModel.postAction(WebViewAction.ShowAuthor)
                        }

                        if (serviceUrl.contains("show_tag_")) {
                            // The tag number is written to authorId, the same field the
                            // show_author_ command uses.
                            viewModel.authorId = serviceUrl.split("show_tag_").last().toInt()
                            viewModel.postAction(WebViewAction.ShowTag)
                        }

                        if (serviceUrl.contains("show_news_") ||
                            serviceUrl.contains("show_article_") ||
                            serviceUrl.contains("show_article_") ||
                            serviceUrl.contains("show_gallery_") ||
                            serviceUrl.contains("show_conference_") ||
                            serviceUrl.contains("show_opinion_")) {

                            // For show_news_12345, the parts are show, news and 12345, so news_id
                            // is 12345 and category is news, the part before the last.
                            val elements = serviceUrl.split('_')
                            val news_id = elements.last()
                            val category = elements[elements.size - 2]

                            // A category missing from labelsByType falls back to the News label,
                            // giving htmlNews12345 for the example above.
                            val prePath = "html" + (NewsSourceConfig.labelsByType[category] ?: "News")

                            val path = "${prePath}$news_id"

                            // The dark parameter is true in a dark theme and empty otherwise. The
                            // size is taken from the view model.
                            val newsUrl =
                                "https://$host/api3/get/" + path + "&dark=" + (if (isDarkTheme(context)) {
                                    "true"
                                } else {
                                    ""
                                }) + "&size=" + viewModel.size

                            view?.loadUrl(newsUrl, defaultHeaders)
                            // Posted once the article load has been started inside the WebView.
                            viewModel.postAction(WebViewAction.UpdateTopBarColor)

                        }
                    }

                    else -> {
                        // Links already pointing at the api3 path are loaded as they are, with the
                        // merged headers.
                        when(newsType) {
                            "api3" -> {
                                view?.loadUrl(url, defaultHeaders)
                            }
                            else -> {
                                when {
                                    // If either newsType or id is empty, nothing is loaded and the
                                    // click is still consumed by the final return.
                                    newsType != "" && id != "" -> {

                                        // Checked before any API URL is built, so these sections
                                        // leave the WebView through openUrl.
                                        if (newsType in skipSections) {
                                            openUrl(context, url)
                                            return true
                                        }

                                        // Same URL building as for show_ links, but the label is
                                        // chosen by the first path segment instead of by the
                                        // command's category part.
                                        val prePath = "html" + (NewsSourceConfig.labelsByType[newsType] ?: "News")

                                        val path = "${prePath}$id"

                                        val newsUrl =
                                            "https://$host/api3/get/" + path + "&dark=" + (if (isDarkTheme(context)) {
                                                "true"
                                            } else {
                                                ""
                                            }) + "&size=" + viewModel.size

                                        view?.loadUrl(newsUrl, defaultHeaders)
                                        viewModel.postAction(WebViewAction.UpdateTopBarColor)
                                    }
                                }
                            }
                        }
                    }
                }

            }
            else -> {
                // Links to hosts outside NewsSourceConfig.hosts are handed to openUrl, and the
                // WebView stays on its page.
                openUrl(context, url)
                return true
            }
        }

        // Every path returns true, so the WebView never follows a clicked link itself. Navigation
        // happens only through the loadUrl calls above or through openUrl.
        return true
    }



}
