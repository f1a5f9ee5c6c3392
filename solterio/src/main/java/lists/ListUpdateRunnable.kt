package lists

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kz.ralravia.R
import ru.solterio.ralravia.fragments.AutoFragment

/** A page of the auto list on the UI thread: appended, shown, progress and refresh stopped. */
class ListUpdateRunnable(private val list: List<*>, private val fragment: AutoFragment, private val which: Int) : Runnable {
    override fun run() {
        fragment.newsItems.addAll(list)
        val view = fragment.view
        view?.findViewById<RecyclerView>(R.id.auto_recycler_view)?.adapter?.notifyDataSetChanged()
        view?.findViewById<View>(R.id.progress_bar_auto)?.visibility = View.GONE
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeContainer_auto)?.isRefreshing = false
    }
}
