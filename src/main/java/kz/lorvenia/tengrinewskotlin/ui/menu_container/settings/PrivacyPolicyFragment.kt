/*
 * Shows a WebView that loads one fixed HTML page, passing darkParam of the view's context in the
 * query, with WebNavigationClient(0) set as its client.
 */
package kz.lorvenia.tengrinewskotlin.ui.menu_container.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.fragment.app.Fragment
import app.core.darkParam
import app.ui.binding.PrivacyPolicyBinding
import app.di.viewmodel.WebNavigationClient

class PrivacyPolicyFragment : Fragment() {

    private val binding by lazy {
        PrivacyPolicyBinding.inflate(layoutInflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.webView.let {
            it.visibility = View.VISIBLE

            it.settings.apply {
                javaScriptEnabled = true
                allowFileAccess = true
                // Together with loadWithOverviewMode, this makes the page's viewport tag apply and
                // opens the page zoomed out to fit its width.
                useWideViewPort = true
                loadWithOverviewMode = true
                javaScriptCanOpenWindowsAutomatically = true
                // Cache first: a stored copy is used even if it has expired, so server edits may
                // not appear until the cache is cleared. URLs with different darkParam values are
                // cached separately.
                cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            }
            it.webViewClient = WebNavigationClient(0)

            it.loadUrl("https://news.example/api3/get/htmlPage/?id=23&dark=${darkParam(binding.root.context)}")
        }

    }

}
