/*
 * Handles two SpecProjectsFragment callbacks, chosen by mode. Mode 0 takes a clicked MainNewsModel
 * and opens its link, if present, in the activity; any other mode takes CombinedLoadStates and
 * updates the loading UI.
 */
package app.ui

import android.view.View
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import app.core.openUrl
import app.core.showLoadError
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.menu_container.spec_projects.SpecProjectsFragment

class SpecProjectsCallback(@JvmField val fragment: SpecProjectsFragment, @JvmField val mode: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val model = value as MainNewsModel
                val link = model.link
                if (link != null) {
                    openUrl(fragment.requireActivity(), link)
                }
            }
            else -> {
                val loadState = value as CombinedLoadStates
                val isLoading = loadState.source.refresh is LoadState.Loading

                // Outside a pull-to-refresh, the full-screen progress bar and the list swap
                // visibility; during one, only the refresh spinner follows the source refresh
                // state.
                if (!fragment.viewModel.isRefreshing) {
                    fragment.binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
                    fragment.binding.refreshLayout.visibility = if (isLoading) View.GONE else View.VISIBLE
                } else {
                    fragment.binding.refreshLayout.isRefreshing = isLoading
                }

                // Runs on every load state, whichever branch ran above.
                showLoadError(fragment.requireContext(), loadState)
            }
        }
    }
}
