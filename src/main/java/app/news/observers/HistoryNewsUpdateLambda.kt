package app.news.observers

import android.view.View
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.bumptech.glide.d_2
import com.google.android.gms.internal.measurement.e1_2
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.saved.HistoryNewsFragment
import navigation.navigateSafe

/**
 * Index 0 handles a tapped news item; every other index expects CombinedLoadStates.
 */
class HistoryNewsUpdateLambda(
    private val index: Int,
    private val fragment: HistoryNewsFragment
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                // A null item is stored as is, and navigation still happens.
                val model = value as MainNewsModel?
                fragment.sharedViewModel.selectedNews = model
                navigateSafe(d_2.k(fragment.O()), 2131296327)
            }

            else -> {
                // Any other value type throws ClassCastException here.
                val loadState = value as CombinedLoadStates
                val isLoading = loadState.source.refresh is LoadState.Loading
                // Outside pull-to-refresh, the loading layout and the list swap visibility; during
                // it, only the refresh spinner follows the load.
                if (!fragment.viewModel.isPullToRefresh) {
                    fragment.binding.loadingLayout.visibility = if (isLoading) View.VISIBLE else View.GONE
                    fragment.binding.swipeRefresh.visibility = if (!isLoading) View.VISIBLE else View.GONE
                } else {
                    fragment.binding.swipeRefresh.isRefreshing = isLoading
                }
                e1_2.g(fragment.P(), loadState)
            }
        }
    }

}
