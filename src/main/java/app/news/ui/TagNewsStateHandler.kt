package app.news.ui

import android.view.View
import app.home.HomeViewModel
import app.navigation.NavControllers
import app.resources.KoinHelper
import com.google.android.gms.internal.measurement.e1_2
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.common.author.TagNewsFragment
import v0.N_2
import v0.u_2

/**
 * Kind 0 handles a chosen news item. Every other kind treats data as a u_2 state.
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
                (fragment.args.value as HomeViewModel).mainNews = data as MainNewsModel
                NavControllers.findNavController(fragment).u()
                // The navigation controller is looked up again for each call. The target is a
                // fixed resource id.
                KoinHelper.navigate(NavControllers.findNavController(fragment), 2131296327)
                Unit
            }
            else -> {
                val it = data as u_2
                // The progress bar is shown only while it.d.a is an N_2.
                fragment.binding.progressBar.visibility = if (it.d.a is N_2) View.VISIBLE else View.GONE
                e1_2.g(fragment.P(), it)
                Unit
            }
        }
}
