package press.release.news

import androidx.core.view.isVisible
import app.home.HomeViewModel
import com.google.android.gms.internal.measurement.e1_2
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.menu_container.press_release.PressReleaseFragment
import v0.N_2
import v0.u_2

class PressReleaseObserver(
    private val fragment: PressReleaseFragment,
    private val id: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (id) {
            0 -> {
                // The model is stored before the call below runs.
                val model = p1 as MainNewsModel
                (fragment.viewModel.value as HomeViewModel).mainNews = model
                com.bumptech.glide.d_2.k(fragment.O()).m(2131296327, null, null)
            }
            else -> {
                val loadState = p1 as u_2
                // Any state other than N_2 counts as finished.
                val isLoading = loadState.d.a is N_2
                val feedModel = fragment.feedViewModel.value as FeedViewModel
                // While refreshing, the list stays visible and only the spinner follows the state;
                // otherwise list and shimmer swap.
                if (!feedModel.isRefreshing) {
                    fragment.binding.refreshLayout.isVisible = !isLoading
                    fragment.binding.shimmerLayout.isVisible = isLoading
                } else {
                    fragment.binding.refreshLayout.isRefreshing = isLoading
                }

                e1_2.g(fragment.P(), loadState)
            }
        }
    }
}
