package core

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import kz.ralravia.R

/** Run a while after the favourites screen opened: its progress indicator goes. */
class DelayedAction(private val fragment: Fragment, private val which: Int) : Runnable {
    override fun run() {
        fragment.view?.findViewById<View>(R.id.progressBar_favourite)?.visibility = View.GONE
    }
}

/** Navigation's findNavController for the release's Java files. */
object NavigationFinder {
    @JvmStatic fun findNavController(fragment: Fragment): NavController = fragment.findNavController()
}
