/*
 * Reacts to search-screen events for SearchFragment, with kind deciding how the single argument is
 * read: a MainNewsModel to open, paging CombinedLoadStates to show, a query String to submit, or
 * an androidx Pair of range millis. An argument of the wrong class throws ClassCastException at
 * the cast.
 */
package app.news

import android.view.View
import android.widget.Toast
import androidx.core.util.Pair
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.LoadStates
import app.util.AndroidUtils
import app.navigation.navController
import app.di.KoinHelper
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.common.search.SearchFragment
import java.text.SimpleDateFormat
import java.util.Locale

class SearchEventHandler(
    private val fragment: SearchFragment,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val item = p1 as MainNewsModel
                val frag = fragment
                // The item is stored on homeViewModel before navigating up and then to the global
                // news-detail action.
                frag.homeViewModel.mainNews = item

                val controller = navController(frag)
                controller.navigateUp()
                KoinHelper.navigate(controller, R.id.action_global_newsDetailFragment)
            }
            1 -> {
                val loadStates = p1 as CombinedLoadStates
                val source: LoadStates = loadStates.source
                // Only the source refresh state counts as loading; prepend and append loading are
                // not checked.
                val isLoading = source.refresh is LoadState.Loading
                val frag = fragment

                // After loading, an empty adapter shows emptyView and hides the list; with 5 items
                // emptyView is hidden and newsResults shown.
                if (!isLoading) {
                    frag.binding.emptyView.visibility =
                        if (frag.adapter.itemCount == 0) View.VISIBLE else View.GONE
                    frag.binding.newsResults.visibility =
                        if (frag.adapter.itemCount >= 1) View.VISIBLE else View.GONE
                }

                frag.binding.progressBar.visibility =
                    if (isLoading) View.VISIBLE else View.GONE
                // While refresh is loading the list is hidden; once loading has ended its
                // visibility is left to the item-count check above.
                if (isLoading) {
                    frag.binding.newsResults.visibility = View.GONE
                }

                // A refresh error takes precedence over a prepend error; append errors are never
                // inspected.
                val errorState = source.refresh as? LoadState.Error
                    ?: source.prepend as? LoadState.Error

                if (errorState != null) {
                    val err = errorState.error
                    // A message containing "No Response" is treated as no results: empty view
                    // shown, list and retry view hidden, and the return skips the toast.
                    if (!err.message.isNullOrEmpty() &&
                        err.message?.contains("No Response") == true
                    ) {
                        frag.binding.emptyView.visibility = View.VISIBLE
                        frag.binding.newsResults.visibility = View.GONE
                        frag.binding.retryView.visibility = View.GONE
                        return
                    }
                }

                val errMsg = errorState?.error?.message
                // Any other error with a non-empty message shows a generic retry toast, not the
                // message text.
                if (!errMsg.isNullOrEmpty()) {
                    Toast.makeText(
                        frag.requireContext(),
                        frag.getString(R.string.retry_loading_error),
                        Toast.LENGTH_LONG,
                    ).show()
                }
            }
            2 -> {
                val query = p1 as String
                // An empty query does nothing; a query of only spaces passes and is submitted as
                // an empty string after trimming.
                if (query.isNotEmpty()) {
                    val processedQuery = query.trim().toString()
                    val frag = fragment
                    frag.binding.emptyView.visibility = View.GONE
                    frag.viewModel.submitSearch(processedQuery)
                    AndroidUtils.reportEvent("searching_for_news")
                }
            }
            else -> {
                val dates = p1 as Pair<Long, Long>
                // Both ends become yyyy-MM-dd text in the default locale and time zone for
                // setDateRange.
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val startDate = sdf.format(dates.first)
                val endDate = sdf.format(dates.second)
                val frag = fragment
                // The raw millis are kept so SearchClickListener can preselect this range the next
                // time the picker opens.
                frag.viewModel.defaultDateRange = kotlin.Pair(dates.first, dates.second)
                frag.viewModel.setDateRange(startDate, endDate)
            }
        }
    }
}
