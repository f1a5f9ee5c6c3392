/*
 * Handles the auto list's reload button: once a network is available, it shows the screens again
 * and hides the no-internet view, makes the list visible and reloads the news.
 */
package reload

import android.view.View
import ru.solterio.ralravia.activities.MainActivity
import ru.solterio.ralravia.fragments.AutoFragment
import utils.isNetworkAvailable

/** The no-internet view's reload on the auto list (as KnowReloadListener). */
class AutoReloadListener(private val fragment: AutoFragment, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // With no network the click is ignored, and a later tap tries again.
        if (!isNetworkAvailable(fragment.requireContext())) return
        (fragment.requireActivity() as MainActivity).setContentVisible(true)
        fragment.view?.findViewById<View>(kz.ralravia.R.id.auto_recycler_view)?.visibility = View.VISIBLE
        fragment.loadNews()
    }
}
