package kz.lorvenia.tengrinewskotlin.ui.menu_container.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import com.google.android.gms.internal.measurement.e1_2
import databinding.PrivacyPolicyBinding
import l0.y_2
import app.di.viewmodel.WebNavigationClient

class PrivacyPolicyFragment : y_2() {

    private val binding by lazy {
        PrivacyPolicyBinding.inflate(layoutInflater)
    }

    override fun z(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    override fun K(view: View, savedInstanceState: Bundle?) {

        binding.webView.let {
            it.visibility = View.VISIBLE

            it.settings.apply {
                javaScriptEnabled = true
                allowFileAccess = true
                // Together with loadWithOverviewMode, this zooms the page out to fit the screen
                // width.
                useWideViewPort = true
                loadWithOverviewMode = true
                javaScriptCanOpenWindowsAutomatically = true
                // Any cached copy is used, even a stale one; the network is used only when nothing
                // is cached.
                cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            }
            it.webViewClient = WebNavigationClient(0)

            it.loadUrl("https://news.example/api3/get/htmlPage/?id=23&dark=${e1_2.i(binding.root.context)}")
        }

    }

}
