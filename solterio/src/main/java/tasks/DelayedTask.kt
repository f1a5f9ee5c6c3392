package tasks

import android.view.View
import androidx.fragment.app.Fragment
import kz.ralravia.R

/** Run a while after the search screen opened: its progress indicator goes, whatever the answer. */
class DelayedTask(private val fragment: Fragment, private val which: Int) : Runnable {
    override fun run() {
        fragment.view?.findViewById<View>(R.id.progressBar_search)?.visibility = View.GONE
    }
}
