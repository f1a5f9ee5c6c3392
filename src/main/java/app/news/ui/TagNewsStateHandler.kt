package app.news.ui

import android.view.View
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import app.navigation.NavControllers
import app.di.KoinHelper
import app.core.showLoadError
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.common.author.TagNewsFragment

/**
 * Kind 0 handles a chosen news item. Every other kind treats data as CombinedLoadStates.
 */
class TagNewsStateHandler(
    private val fragment: TagNewsFragment,
    private val kind: Int,
) : (Any?) -> Any {
    override fun invoke(data: Any?): Any =
        when (kind) {
            // The cast runs first, so data of the wrong type throws before the view model is
            // changed or navigation starts.
            0 -> {
                fragment.homeViewModel.mainNews = data as MainNewsModel
                NavControllers.findNavController(fragment).popBackStack()
                // The navigation controller is looked up again for each call. The target is a
                // fixed resource id.
                KoinHelper.navigate(NavControllers.findNavController(fragment), 2131296327)
                Unit
            }
            else -> {
                val it = data as CombinedLoadStates
                // The progress bar is shown only while the source refresh is loading.
                fragment.binding.progressBar.visibility = if (it.source.refresh is LoadState.Loading) View.VISIBLE else View.GONE
                showLoadError(fragment.requireContext(), it)
                Unit
            }
        }
}
