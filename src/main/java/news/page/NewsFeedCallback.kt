/*
 * Handles two fragment events, chosen by kind. Kind 0 handles a news click: it counts the click
 * for MyFeed, stores the model in the view model and replaces the current screen. Any other kind
 * toggles the shimmer, list or refresh spinner from paging load states and reports load errors.
 */
package news.page

import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import app.core.showLoadError
import java.util.Objects
import news.ui.MainNewsAdapter
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.enums.RateAppType
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel

class NewsFeedCallback(
    private val fragment: NewsPageFragment,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                p1 as MainNewsModel
                Objects.toString(fragment.pageType)
                // Only the MyFeed page changes the rate-app type and counts clicks.
                if (fragment.pageType == PageType.MyFeed) {
                    val viewModel = fragment.viewModel
                    viewModel.rateAppType = RateAppType.CSAT_RECOMMENDATION
                    // Counts transitions to the comments screen, stored per key suffix
                    val userPreferences = viewModel.adManager.clock
                    val keySuffix = userPreferences.userId
                    val key = "comments_transition_count_$keySuffix"
                    val preferences = userPreferences.prefs
                    // A read, increment and write with a default of 0, so the first click stores
                    // 1. apply writes to disk asynchronously.
                    val count = preferences.getInt(key, 0) + 1
                    preferences.edit().putInt("comments_transition_count_$keySuffix", count).apply()
                }
                fragment.viewModel.mainNews = p1
                // The current destination is popped first, so the new destination replaces it
                // instead of stacking on top.
                fragment.findNavController().popBackStack()
                fragment.findNavController().navigate(2131296327)
            }

            else -> {
                p1 as CombinedLoadStates
                val isRefresh = (p1.source.refresh is LoadState.Loading)
                // After the first successful load, a refresh shows only the pull-to-refresh
                // spinner. Before it, the shimmer and the list swap visibility.
                if ((fragment.sessionLazy.value as SettingsViewModel).isLoaded) {
                    fragment.binding.refreshLayout.isRefreshing = (isRefresh)
                } else {
                    fragment.binding.shimmerLayout.visibility = if (isRefresh) View.VISIBLE else View.GONE
                    fragment.binding.refreshLayout.visibility = if (isRefresh) View.GONE else View.VISIBLE
                    // Once a list has been shown, later reloads use the refresh spinner.
                    if (p1.source.refresh is LoadState.NotLoading && (fragment.adapterLazy.value as MainNewsAdapter).itemCount > 0) {
                        (fragment.sessionLazy.value as SettingsViewModel).isLoaded = true
                    }
                }
                // Runs on every load-state change, whichever branch was taken above.
                showLoadError(fragment.requireContext(), p1)
            }
        }
    }
}
