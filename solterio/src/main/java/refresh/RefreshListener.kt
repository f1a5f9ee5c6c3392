package refresh

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kz.ralravia.R
import ru.solterio.ralravia.fragments.SportFragment

/** Pull-to-refresh on a list screen: the list starts over from its first page. `which` is the screen's case. */
class RefreshListener(private val fragment: Fragment, private val which: Int = 0) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        when (fragment) {
            is SportFragment -> {
                fragment.sportList.clear()
                fragment.view?.findViewById<RecyclerView>(R.id.sport_recycler_view)?.adapter?.notifyDataSetChanged()
                fragment.page = 1
                fragment.loadSportNews()
            }
        }
    }
}
