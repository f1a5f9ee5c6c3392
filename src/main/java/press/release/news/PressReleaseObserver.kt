/*
 * Handles two kinds of fragment events, chosen by id. With id 0 it takes a clicked MainNewsModel,
 * stores it in the view model and navigates. With any other id it takes CombinedLoadStates, shows
 * or hides the list and shimmer by whether the source refresh is loading, and reports load errors.
 */
package press.release.news

import androidx.core.view.isVisible
import app.home.HomeViewModel
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import app.core.showLoadError
import app.di.KoinHelper
import app.navigation.NavControllers
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.menu_container.press_release.PressReleaseFragment

class PressReleaseObserver(
    private val fragment: PressReleaseFragment,
    private val id: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (id) {
            0 -> {
                // The cast throws unless id 0 is used only for item clicks.
                val model = p1 as MainNewsModel
                fragment.viewModel.mainNews = model
                KoinHelper.navigate(NavControllers.find(fragment), 2131296327)
            }
            else -> {
                val loadState = p1 as CombinedLoadStates
                // Any state other than Loading counts as finished.
                val isLoading = loadState.source.refresh is LoadState.Loading
                val feedModel = fragment.feedViewModel
                // Outside a pull-to-refresh, the shimmer replaces the list while loading; during
                // one, the list stays visible and only the spinner follows loading.
                if (!feedModel.isRefreshing) {
                    fragment.binding.refreshLayout.isVisible = !isLoading
                    fragment.binding.shimmerLayout.isVisible = isLoading
                } else {
                    fragment.binding.refreshLayout.isRefreshing = isLoading
                }

                showLoadError(fragment.requireContext(), loadState)
            }
        }
    }
}
