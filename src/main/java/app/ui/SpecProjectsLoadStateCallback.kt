package app.ui

import android.view.View
import com.google.android.gms.internal.measurement.e1_2
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.menu_container.spec_projects.SpecProjectsFragment
import v0.N_2
import v0.u_2

class SpecProjectsCallback(@JvmField val fragment: SpecProjectsFragment, @JvmField val mode: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            // Mode 0 expects a MainNewsModel and opens its link only when the link is non-null.
            // Other modes expect a load state.
            0 -> {
                val model = value as MainNewsModel
                val link = model.link
                if (link != null) {
                    e1_2.n(fragment.O(), link)
                }
            }
            else -> {
                val loadState = value as u_2
                val isLoading = loadState.d.a is N_2

                // Without swipe refresh, the progress bar and the list swap visibility. With swipe
                // refresh, only the refresh spinner shows loading.
                if (!(fragment.viewModel.value as SpecProjectsViewModel).swipeRefresh) {
                    fragment.binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
                    fragment.binding.refreshLayout.visibility = if (isLoading) View.GONE else View.VISIBLE
                } else {
                    fragment.binding.refreshLayout.isRefreshing = isLoading
                }

                e1_2.g(fragment.P(), loadState)
            }
        }
    }
}
