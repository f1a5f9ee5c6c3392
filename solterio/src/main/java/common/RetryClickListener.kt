package common

import android.view.View
import androidx.fragment.app.Fragment
import ru.solterio.ralravia.activities.MainActivity
import ru.solterio.ralravia.fragments.EduFragment
import ru.solterio.ralravia.fragments.GuideFragment
import ru.solterio.ralravia.fragments.SportFragment
import utils.isNetworkAvailable

/** The no-internet view's reload on a section screen: once online, the screen shows again and asks its page again. */
class RetryClickListener(private val fragment: Fragment, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!isNetworkAvailable(fragment.requireContext())) return
        (fragment.requireActivity() as MainActivity).setContentVisible(true)
        when (fragment) {
            is SportFragment -> fragment.loadSportNews()
            is EduFragment -> fragment.loadNews()
            is GuideFragment -> fragment.loadNews()
        }
    }
}
