/*
 * Dialog for text search over news. Typed text feeds a text watcher and a character-limit watcher,
 * and results appear in a news list adapter. Taps and load-state changes are routed through
 * SearchEventHandler with an integer selector. Both view models are activity-scoped, so values set
 * on them by other screens are visible here. NewsStateCollector runs in the fragment's
 * lifecycleScope.
 */
package kz.lorvenia.tengrinewskotlin.ui.common.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.core.collectWhenStarted
import app.home.HomeViewModel
import app.news.NewsStateCollector
import app.news.SearchClickListener
import app.news.SearchEventHandler
import app.util.AndroidUtils
import app.ui.binding.SearchFieldBinding
import app.ui.base.DialogFragmentBase
import kotlinx.coroutines.launch
import news.ui.MainNewsAdapter
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.news.SearchViewModel
import app.core.CharLimitWatcher
import app.core.SearchTextWatcher

class SearchFragment : DialogFragmentBase() {

    val binding by lazy { SearchFieldBinding.inflate(layoutInflater) }
    val adapter by lazy { MainNewsAdapter() }
    val homeViewModel: HomeViewModel by activityViewModel()
    val viewModel: SearchViewModel by activityViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            newsResults.setHasFixedSize(false)
            newsResults.adapter = adapter
            // A fresh handler is built for every click and every load-state change, given only the
            // fragment and a selector, so no handler instance carries state between calls.
            adapter.onNewsClick = { SearchEventHandler(this@SearchFragment, 0)(it) }
            adapter.addLoadStateListener {
                SearchEventHandler(this@SearchFragment, 1)(it)
            }

            etSearch.addTextChangedListener(SearchTextWatcher(1, this@SearchFragment))
            // The query is searched once typing pauses.
            etSearch.addTextChangedListener(CharLimitWatcher {
                SearchEventHandler(this@SearchFragment, 2)(it)
            })
            btnCancel.setOnClickListener(SearchClickListener(this@SearchFragment, 0))
            btnClearSearch.setOnClickListener {
                // setText fires the text watchers added above, so clearing goes through the same
                // path as typing.
                etSearch.setText("")
            }
            btnSearch.setOnClickListener(SearchClickListener(this@SearchFragment, 1))
        }

        AndroidUtils.reportEvent("search_opened")
        collectWhenStarted(this, viewModel.newsStateFlow) {
        }

        // Launched in the fragment's lifecycleScope, so the collector is cancelled when the
        // fragment is destroyed, not when its view is.
        lifecycleScope.launch {
            NewsStateCollector(this@SearchFragment)(this)
        }
    }

    /**
     * DialogFragment uses the returned value as the theme when it creates the dialog.
     */
    override fun getTheme(): Int {
        return 2132017592
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // DialogFragment builds its dialog before onCreateView runs, so the window attributes can
        // be edited here. The int is assigned as-is to windowAnimations.
        val attributes = dialog?.window?.attributes
        if (attributes != null) {
            // Window enter/exit animation style
            attributes.windowAnimations = 2132017497
        }
        return binding.root
    }
}
