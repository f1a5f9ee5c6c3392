package kz.lorvenia.tengrinewskotlin.ui.common.author

import app.di.viewmodel.ViewModelInitializer
import app.di.viewmodel.SimpleClickListener
import app.home.HomeViewModel
import app.core.ViewUtilsKt
import news.ui.MainNewsAdapter
import app.news.ui.AuthorDetailsAction
import app.news.ui.AuthorDetailsStateHandler
import app.news.ui.EmptyModelFactory
import app.news.ui.AuthorDetailsLoader
import app.news.ui.AuthorStateCollector
import app.news.ui.AuthorPagingLoader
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
import app.ui.binding.NestedScrollBinding

class AuthorDetailsFragment : q_2() {
    val binding: NestedScrollBinding by lazy(AuthorDetailsAction(this, 3))

    /**
     * Being a lazy fragment property, the adapter is created once per fragment instance and reused
     * if the view is rebuilt.
     */
    val adapter: MainNewsAdapter by lazy(EmptyModelFactory.authorAdapterFactory)

    private val args: HomeViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelInitializer(this, 13, AuthorDetailsAction(this, 2))
    )

    private val viewModel: NewsViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelInitializer(this, 14, AuthorDetailsAction(this, 4))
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
            this.newsList.adapter = (this@AuthorDetailsFragment.adapter.D(NewsLoadStateAdapter(AuthorDetailsAction(this@AuthorDetailsFragment, 0)), NewsLoadStateAdapter(AuthorDetailsAction(this@AuthorDetailsFragment, 1))))
            this@AuthorDetailsFragment.adapter.itemClickListener = AuthorDetailsStateHandler(this@AuthorDetailsFragment, 0)
            this@AuthorDetailsFragment.adapter.y(AuthorDetailsStateHandler(this@AuthorDetailsFragment, 1))
            ViewUtilsKt.setupWebView(this.webView, "AuthorDetails")
            // For itemId 42 the page path becomes author/42/ with the query app=android.
            this.webView.loadUrl("https://portal.example/author/" + args.itemId + "/?app=android")
            this.headerView.visibility = View.GONE
            this.titleText.text = n(2131951988)
            this.closeButton.setOnClickListener(SimpleClickListener(4, this@AuthorDetailsFragment))
        }
        // Starts loading the author's news in the view model scope
        val newsViewModel = viewModel
        // The id is read once here; the paging loader keeps this value even if args changes later.
        val authorId = args.itemId
        x_2.p(U_2.i(newsViewModel), null, null, AuthorPagingLoader(newsViewModel, authorId, null), 3)
        // This job runs in a different scope from the paging load above, so the two are cancelled
        // independently.
        x_2.p(U_2.g(this@AuthorDetailsFragment), null, null, AuthorDetailsLoader(this@AuthorDetailsFragment, null), 3)
        k1_2.a(this@AuthorDetailsFragment, viewModel.authorNews, AuthorStateCollector(this@AuthorDetailsFragment, null))
    }

}
