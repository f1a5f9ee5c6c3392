package ui

import android.view.View
import ru.solterio.ralravia.activities.MainActivity
import ru.solterio.ralravia.fragments.MixFragment
import utils.isNetworkAvailable

/** The no-internet view's reload on the mix list: once online, the list shows again and asks its page again. */
class MixReloadListener(private val fragment: MixFragment, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!isNetworkAvailable(fragment.requireContext())) return
        (fragment.requireActivity() as MainActivity).setContentVisible(true)
        fragment.view?.findViewById<View>(kz.ralravia.R.id.mix_text_recycler)?.visibility = View.VISIBLE
        fragment.loadNews()
    }
}
