package ui

import android.view.View
import ru.solterio.ralravia.activities.MainActivity
import ru.solterio.ralravia.fragments.AuthorNewsFragment
import utils.isNetworkAvailable

/** The no-internet view's reload on an author's or a tag's news: once online, the screen shows and asks its page again. */
class ReloadClickListener(private val fragment: AuthorNewsFragment, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!isNetworkAvailable(fragment.requireContext())) return
        (fragment.requireActivity() as MainActivity).setContentVisible(true)
        fragment.loadNews()
    }
}
