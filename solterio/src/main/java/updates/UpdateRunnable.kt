package updates

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kz.ralravia.R
import json.Search
import ru.solterio.ralravia.fragments.SearchResultFragment
import ru.solterio.ralravia.fragments.SportFragment

/**
 * A list's parsed page on the UI thread: appended to the screen's list, shown, the progress and refresh
 * indicators stopped. `which` is the screen's case (as the release numbered them).
 */
class UpdateRunnable(private val result: Any?, private val fragment: Fragment, private val which: Int) : Runnable {
    override fun run() {
        val view = fragment.view
        when (fragment) {
            is SportFragment -> {
                fragment.sportList.addAll(result as List<*>)
                view?.findViewById<RecyclerView>(R.id.sport_recycler_view)?.adapter?.notifyDataSetChanged()
                view?.findViewById<View>(R.id.progress_bar_sport)?.visibility = View.GONE
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeContainer_sport)?.isRefreshing = false
            }
            is SearchResultFragment -> {
                fragment.newsList.addAll((result as Search).list)
                view?.findViewById<RecyclerView>(R.id.search_result_recycler)?.adapter?.notifyDataSetChanged()
                view?.findViewById<View>(R.id.progressBar_search)?.visibility = View.GONE
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeContainer_search_result)?.isRefreshing = false
            }
        }
    }
}
