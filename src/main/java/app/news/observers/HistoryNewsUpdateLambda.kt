/*
 * Handles history fragment callbacks chosen by index: index 0 stores a tapped news model in the
 * shared view model and navigates, and any other index reads combined paging load states to drive
 * the loading views and error reporting.
 */
package app.news.observers

import android.view.View
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.navigation.fragment.findNavController
import app.navigation.navigateTo
import app.core.showLoadError
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.saved.HistoryNewsFragment

class HistoryNewsUpdateLambda(
    private val index: Int,
    private val fragment: HistoryNewsFragment
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                val model = value as MainNewsModel?
                fragment.sharedViewModel.mainNews = model
                fragment.findNavController().navigateTo(2131296327)
            }

            else -> {
                val loadState = value as CombinedLoadStates
                // Only the source refresh state counts here; append or prepend loading is treated
                // as not loading.
                val isLoading = loadState.source.refresh is LoadState.Loading
                // When enabled is false, refresh Loading shows the shimmer and hides
                // refreshLayout, otherwise the reverse; when true, only the refresh indicator
                // follows the state.
                if (!fragment.viewModel.enabled) {
                    fragment.binding.shimmerLayout.visibility = if (isLoading) View.VISIBLE else View.GONE
                    fragment.binding.refreshLayout.visibility = if (!isLoading) View.VISIBLE else View.GONE
                } else {
                    fragment.binding.refreshLayout.isRefreshing = isLoading
                }
                showLoadError(fragment.requireContext(), loadState)
            }
        }
    }

}
