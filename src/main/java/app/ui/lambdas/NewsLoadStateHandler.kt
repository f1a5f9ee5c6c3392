/*
 * Handles two callbacks for NewsFragment, chosen by caseIndex. With 0 it acts as a news item click
 * handler. It stores the clicked item on the view model, logs an event and navigates to the
 * details screen. With any other index it treats the argument as Paging load states. It drives the
 * shimmer, the refresh layout and error display from them.
 */
package app.ui.lambdas

import app.util.AndroidUtils
import android.view.View
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import app.core.showLoadError
import app.di.KoinHelper
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.home.news.NewsFragment
import app.navigation.NavControllers

class NewsLoadStateHandler(
    val fragment: NewsFragment,
    val caseIndex: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?): Unit =
        when (caseIndex) {
            0 -> {
                // The cast throws ClassCastException if anything but a MainNewsModel is passed.
                // The item is stored before navigating.
                fragment.viewModel.mainNews = p1 as MainNewsModel
                AndroidUtils.reportEvent("home_page_news_clicked")
                KoinHelper.navigate(NavControllers.findNavController(fragment), R.id.newsDetailsFragment)
                Unit
            }
            else -> {
                val loadState = p1 as CombinedLoadStates
                // Only the source refresh state counts here. Append, prepend and mediator states
                // do not change the views.
                val isRefreshing = loadState.source.refresh is LoadState.Loading
                // Before a pull-to-refresh, exactly one of the shimmer and the refresh layout is
                // visible at a time. Otherwise only the refresh spinner follows the refresh state.
                if (!fragment.announcementState.isEnabled) {
                    fragment.binding.shimmerLayout.visibility = if (isRefreshing) View.VISIBLE
                    else View.GONE
                    fragment.binding.refreshLayout.visibility = if (!isRefreshing) View.VISIBLE
                    else View.GONE
                } else {
                    fragment.binding.refreshLayout.isRefreshing = isRefreshing
                }
                // Runs on every load state update in either visibility branch, so errors are shown
                // after the views are updated.
                showLoadError(fragment.requireContext(), loadState)
                Unit
            }
        }
}
