package kz.lorvenia.tengrinewskotlin.ui.common.author

import app.di.viewmodel.ViewModelInitializer
import app.di.viewmodel.SimpleClickListener
import app.ui.binding.WebViewBinding
import app.home.HomeViewModel
import app.core.ViewUtilsKt
import news.ui.MainNewsAdapter
import app.news.ui.TagNewsAction
import app.news.ui.TagNewsStateHandler
import app.news.ui.EmptyModelFactory
import app.news.ui.TagNewsLoader
import app.news.ui.TagNewsCollector
import news.TagPagingLoader
import app.news.ui.NewsViewModel
import paging.NewsLoadStateAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.U_2
import com.google.android.gms.internal.measurement.k1_2
import k5.x_2
import l0.q_2

class TagNewsFragment : q_2() {
    val binding: WebViewBinding by lazy(TagNewsAction(this, 3))

    /**
     * Created once per fragment instance and kept across view rebuilds, since the lazy caches it
     * on the fragment.
     */
    val adapter: MainNewsAdapter by lazy(EmptyModelFactory.tagAdapterFactory)

    private val args: HomeViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelInitializer(this, 15, TagNewsAction(this, 2))
    )

    private val tagNewsViewModel: NewsViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelInitializer(this, 16, TagNewsAction(this, 4))
    )

    override fun W(): Int {
        return 2132017495
    }

    override fun z(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        z0?.window?.attributes?.windowAnimations = 2132017528
        return binding.root
    }

    override fun K(view: View, bundle: Bundle?) {
        with(binding){
            // Item sizes depend on content, so the list must re-measure when the adapter changes.
            this.newsList.setHasFixedSize(false)
            // The list gets what D returns around two NewsLoadStateAdapter instances, not the bare
            // adapter.
            this.newsList.adapter = (this@TagNewsFragment.adapter.D(NewsLoadStateAdapter(TagNewsAction(this@TagNewsFragment, 0)), NewsLoadStateAdapter(TagNewsAction(this@TagNewsFragment, 1))))
            this@TagNewsFragment.adapter.itemClickListener = TagNewsStateHandler(this@TagNewsFragment, 0)
            this@TagNewsFragment.adapter.y(TagNewsStateHandler(this@TagNewsFragment, 1))
            ViewUtilsKt.setupWebView(this.webView, "tagNews")
            // For itemId 7 the page path becomes tag/7/ with the query app=android.
            this.webView.loadUrl("https://portal.example/tag/" + args.itemId + "/?app=android")
            this.titleText.text = n(2131951988)
            this.closeButton.setOnClickListener(SimpleClickListener(5, this@TagNewsFragment))
        }
        // Starts loading the tag's news in the view model scope
        val newsViewModel = tagNewsViewModel
        // The id is read once here; the paging loader keeps this value even if args changes later.
        val tagId = args.itemId
        x_2.p(U_2.i(newsViewModel), null, null, TagPagingLoader(newsViewModel, tagId, null), 3)
        x_2.p(U_2.g(this@TagNewsFragment), null, null, TagNewsLoader(this@TagNewsFragment, null), 3)
        // tagNews is collected through k1_2.c, whereas AuthorDetailsFragment collects authorNews
        // through k1_2.a.
        k1_2.c(this@TagNewsFragment, tagNewsViewModel.tagNews, TagNewsCollector(this@TagNewsFragment, null))
    }


}
