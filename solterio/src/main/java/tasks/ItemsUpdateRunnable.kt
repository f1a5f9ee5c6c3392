package tasks

import androidx.fragment.app.Fragment
import kz.ralravia.R
import ru.solterio.ralravia.fragments.EduFragment
import ru.solterio.ralravia.fragments.GuideFragment
import updates.append

/** A page of the education or guide list on the UI thread (as MixUpdateTask). `which` is the screen's case. */
class ItemsUpdateRunnable(private val list: List<Any>, private val fragment: Fragment, private val which: Int) : Runnable {
    override fun run() {
        when (fragment) {
            is EduFragment -> append(fragment.view, fragment.items, list, R.id.edu_recycler_view, R.id.progress_bar_edu, R.id.swipeContainer_edu)
            is GuideFragment -> append(fragment.view, fragment.items, list, R.id.auto_recycler_view, R.id.progress_bar_auto, R.id.swipeContainer_auto)
        }
    }
}
