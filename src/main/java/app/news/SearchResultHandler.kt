/*
 * Handles smart search callbacks, with the index fixing which kind of value arrives and how it is
 * cast. Index 0 applies a picked date range. Indexes 1 and 3 open a chosen news item. Index 2
 * turns paging load states into layout visibility, loading state and error toasts. Any other index
 * starts a search for a query string. A value of the wrong type for the index throws
 * ClassCastException.
 */
package app.news

import app.util.AndroidUtils
import android.view.View
import android.widget.Toast
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import java.text.SimpleDateFormat
import java.util.Locale
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.common.search.SmartSearchFragment
import app.navigation.NavControllers
import app.navigation.navigateSafe

class SearchResultHandler(
    private val fragment: SmartSearchFragment,
    private val index: Int
) : (Any?) -> Any? {

    override fun invoke(any: Any?): Any? {
        when (index) {
            // Date range picked in the picker
            0 -> {
                // Both ends must be non-null, because SimpleDateFormat.format rejects a null
                // value.
                val pair = any as androidx.core.util.Pair<Long?, Long?>
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val formattedFmt = simpleDateFormat.format(pair.first)
                val formattedSrc = simpleDateFormat.format(pair.second)
                val viewModel = fragment.viewModel
                // Keeps the raw millis so the date picker can reopen with this same selection.
                viewModel.defaultDateRange = Pair(pair.first, pair.second)
                // Passes the range on as yyyy-MM-dd strings in the default locale; the view model
                // reruns the search only if a query is already set.
                viewModel.setDateRange(formattedFmt, formattedSrc)
                return Unit
            }
            1 -> {
                val mainNewsModel = any as MainNewsModel
                val viewModel = fragment.homeViewModel
                viewModel.mainNews = mainNewsModel
                // Pops the search screen before navigating, so the new destination is not stacked
                // above it.
                NavControllers.findNavController(fragment).popBackStack()
                NavControllers.findNavController(fragment).navigateSafe(2131296327)
                return Unit
            }
            // Load state of the results list
            2 -> {
                val combinedLoadStates = any as CombinedLoadStates
                // Only the source refresh state drives the spinner and layouts.
                val isLoading = combinedLoadStates.source.refresh is LoadState.Loading
                // Every load-state update hides scrollView, whatever the state.
                fragment.binding.scrollView.setVisibility(View.GONE)
                // While refresh is loading, contentLayout and emptyLayout keep their visibility.
                // Once it stops, contentLayout shows only for zero items and emptyLayout only for
                // one or more.
                if (!isLoading) {
                    fragment.binding.contentLayout.setVisibility(
                        if (fragment.adapter.itemCount == 0) View.VISIBLE else View.GONE
                    )
                    fragment.binding.emptyLayout.setVisibility(
                        if (fragment.adapter.itemCount >= 1) View.VISIBLE else View.GONE
                    )
                }
                fragment.setLoading(isLoading)
                // A refresh error takes priority over a prepend error; append errors are never
                // looked at.
                val error = combinedLoadStates.source.refresh as? LoadState.Error
                    ?: (combinedLoadStates.source.prepend as? LoadState.Error)
                if (error != null) {
                    val throwable = error.error
                    val message = throwable.message
                    if (message != null && message.length > 0) {
                        // A "No Response" error ends loading, shows contentLayout and returns
                        // before any toast.
                        if (message.contains("No Response")) {
                            fragment.setLoading(false)
                            fragment.binding.contentLayout.setVisibility(View.VISIBLE)
                            fragment.binding.emptyLayout.setVisibility(View.GONE)
                            fragment.binding.scrollView.setVisibility(View.GONE)
                            return Unit
                        }
                    }
                }
                // With no error, or an error whose message is null or empty, nothing is shown.
                val message3 = error?.error?.message
                // Any other error with a nonempty message shows a long toast.
                if (!(message3 == null || message3.length == 0)) {
                    Toast.makeText(
                        fragment.requireActivity(),
                        fragment.requireContext().getString(R.string.something_went_wrong),
                        Toast.LENGTH_LONG
                    ).show()
                }
                return Unit
            }
            3 -> {
                val mainNewsModel = any as MainNewsModel
                val viewModel = fragment.homeViewModel
                viewModel.mainNews = mainNewsModel
                NavControllers.findNavController(fragment).popBackStack()
                NavControllers.findNavController(fragment).navigateSafe(2131296327)
                return Unit
            }
            // Search query entered
            else -> {
                val str = any as String
                // An empty string is ignored; the loading UI and the search start only for
                // non-empty input.
                if (str.length > 0) {
                    val trim = str.trim()
                    // Loading stays on until a later load-state update, through index 2, reports
                    // that refresh is no longer loading.
                    fragment.setLoading(true)
                    fragment.binding.appBar.setVisibility(View.GONE)
                    val textView = fragment.binding.titleText
                    val context = fragment.requireContext()
                    textView.setText(context.getString(R.string.you_searching_for, trim))
                    fragment.binding.headerText.setText(
                       fragment.requireContext().getString(R.string.you_searching_for, trim)
                    )
                    fragment.binding.subtitleText.setText(trim)
                    fragment.binding.contentLayout.setVisibility(View.GONE)
                    fragment.viewModel.submitSearch(trim)
                    AndroidUtils.reportEvent("searching_for_news")
                }
                return Unit
            }
        }
    }
}
