/*
 * Shows the job selected in the jobs list. If the job has non-empty html, that html is appended to
 * a portal address and loaded in the second WebView. Otherwise the job's description is rendered
 * as HTML text in the title, and the second WebView is hidden. In both cases the first WebView
 * loads a top banner, and both page requests carry the value from darkParam. With no selected job,
 * nothing is configured and the views keep their layout defaults.
 */
package kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.jobs

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.fragment.app.Fragment
import app.core.darkParam
import app.ui.binding.WebCompareBinding
import app.news.observers.WeatherCitiesViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.di.viewmodel.WebNavigationClient

class JobDetailsFragment : Fragment()  {
    /**
     * Inflated lazily and returned by onCreateView, so onViewCreated configures the views that are
     * on screen.
     */
    val binding by lazy { WebCompareBinding.inflate(layoutInflater) }
    val viewModel: WeatherCitiesViewModel by activityViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // JobsFragment sets selectedJob on the same activity-scoped WeatherCitiesViewModel when a list item
        // is clicked.
        viewModel.selectedJob?.let {
            // A null or empty html falls through to the text branch. Any other value becomes part
            // of the loaded address.
            if (it.html != null && it.html!!.isNotEmpty()) {
                binding.secondWeb.let { webview ->
                    webview.visibility = View.VISIBLE
                    webview.settings.let { s ->
                        s.javaScriptEnabled = true
                        s.allowFileAccess = true
                        s.useWideViewPort = true
                        s.loadWithOverviewMode = true
                        s.javaScriptCanOpenWindowsAutomatically = true
                        // Cached resources are used even when expired, and the network is used
                        // only when nothing is cached.
                        s.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                    }
                    // The client is set before loadUrl, so it handles the very first navigation as
                    // well.
                    webview.webViewClient = WebNavigationClient(4)
                    webview.loadUrl("https://portal.example/${it.html}&dark=${darkParam(binding.root.context)}")
                }
            } else {
                // The title is shown and the second WebView is hidden, so only the description
                // text appears.
                binding.title.visibility = View.VISIBLE
                binding.secondWeb.visibility = View.GONE
                // Compact mode separates block elements with single line breaks.
                val html = Html.fromHtml(it.description, Html.FROM_HTML_MODE_COMPACT)
                binding.title.text = html
            }
            // The banner loads whichever branch ran above, as long as a job is selected.
            binding.firstWeb.let { webview ->
                webview.visibility = View.VISIBLE
                webview.settings.let { s ->
                    s.javaScriptEnabled = true
                    s.allowFileAccess = true
                    s.useWideViewPort = true
                    s.loadWithOverviewMode = true
                    s.javaScriptCanOpenWindowsAutomatically = true
                    s.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                }
                webview.webViewClient = WebNavigationClient(3)
                webview.loadUrl("https://portal.example/api2/getBanner/?id=top&dark=${darkParam(binding.root.context)}")
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

}
