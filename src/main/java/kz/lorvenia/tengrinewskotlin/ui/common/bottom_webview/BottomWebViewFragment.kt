/*
 * Shows a web page inside the fragment. The link from the navigation arguments gets a
 * remember_token query parameter and is loaded into a configured WebView, and the two buttons get
 * click listeners. The binding is created lazily once and shared by onCreateView, onViewCreated
 * and showMessage, so all three work on the same views.
 */
package kz.lorvenia.tengrinewskotlin.ui.common.bottom_webview

import app.di.viewmodel.SimpleClickListener
import app.core.ViewClickListener
import app.ui.base.BaseFragment
import app.ui.binding.WebPageBinding
import foryou.support.BottomWebViewModel
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.navigation.fragment.navArgs
import kz.lorvenia.tengrinewskotlin.App
import org.koin.androidx.viewmodel.ext.android.viewModel

class BottomWebViewFragment : BaseFragment() {

    val binding: WebPageBinding by lazy {
        WebPageBinding.inflate(layoutInflater)
    }

    val viewModel: BottomWebViewModel by viewModel()

    val args by navArgs<BottomWebViewFragmentArgs>()

    /**
     * Read once on first access; navArgs needs the link argument in the fragment's arguments.
     */
    val webUrl: String by lazy {
        args.link
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding
        val webView = binding.webView

        with(webView) {
            visibility = View.VISIBLE
            settings.apply {
                domStorageEnabled = true
                allowContentAccess = true
                javaScriptEnabled = true
                allowFileAccess = true
                useWideViewPort = true
                loadWithOverviewMode = false
                javaScriptCanOpenWindowsAutomatically = false
                // An HTTPS page will not load HTTP subresources.
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            webViewClient = BottomWebViewClient(binding, this@BottomWebViewFragment)
        }
        // The UTF-8 bytes of defaultText become single-line Base64, so no newline reaches the
        // query value; App.current must be set or the !! throws.
        val encoded = Base64.encodeToString(
            App.current!!.defaultText.toByteArray(Charsets.UTF_8), Base64.NO_WRAP
        )
        // appendQueryParameter percent-encodes the value and keeps any existing query, so a link
        // with ?id=5 ends with &remember_token=... appended.
        val url = Uri.parse(webUrl).buildUpon()
            .appendQueryParameter("remember_token", encoded).toString()
        webView.loadUrl(url)

        binding.primaryButton.setOnClickListener(ViewClickListener(this, webView, url, 1))
        binding.secondaryButton.setOnClickListener(SimpleClickListener(6, this))
    }

    /**
     * The progress bar is hidden in every case. loaded true shows the container in place of the
     * web view, false keeps the web view visible, and the title is set either way.
     */
    fun showMessage(title: String, loaded: Boolean) {
        val binding = binding
        binding.progressBar.visibility = View.GONE
        binding.webView.visibility = if (!loaded) View.VISIBLE else View.GONE
        binding.container.visibility = if (loaded) View.VISIBLE else View.GONE
        binding.title.text = title
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }
}
