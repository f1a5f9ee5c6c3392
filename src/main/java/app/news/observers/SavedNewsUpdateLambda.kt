/*
 * Handles saved-news fragment callbacks chosen by index: 0 stores a tapped model and navigates, 1
 * removes a favourite in the view model's scope, and any other index maps combined paging load
 * states onto the loading views and error reporting.
 */
package app.news.observers

import app.util.AndroidUtils
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.navigation.fragment.findNavController
import app.navigation.navigateTo
import app.core.showLoadError
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.saved.SavedNewsFragment

class SavedNewsUpdateLambda(
    private val index: Int,
    private val fragment: SavedNewsFragment
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                val model = value as MainNewsModel?
                fragment.sharedViewModel.mainNews = model
                fragment.findNavController().navigateTo(2131296327)
            }

            1 -> {
                val model = value as MainNewsModel?
                val viewModel = fragment.viewModel
                // A null model or null id still launches the coroutine, but it then skips the
                // event, the removal and the post.
                val id = model?.id
                viewModel.viewModelScope.launch {
                    if (id != null) {
                        AndroidUtils.reportEvent("news_favourite_removed")
                        viewModel.source.removeFavourite(id)
                        // Posted only after removeFavourite returns, so liveData observers see
                        // true once the removal has run.
                        viewModel.liveData.postValue(true)
                    }
                }
            }

            else -> {
                val loadState = value as CombinedLoadStates
                val isLoading = loadState.source.refresh is LoadState.Loading
                // When enabled is false, refresh Loading shows the shimmer and hides
                // refreshLayout, otherwise the reverse; when true, only the refresh indicator
                // follows the source refresh state.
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
