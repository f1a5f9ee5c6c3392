package swipe

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kz.ralravia.R
import ru.solterio.ralravia.fragments.AutoFragment

/** Pull-to-refresh on the auto list: it starts over from its first page. */
class AutoRefreshListener(private val fragment: AutoFragment, private val which: Int) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.newsItems.clear()
        fragment.view?.findViewById<RecyclerView>(R.id.auto_recycler_view)?.adapter?.notifyDataSetChanged()
        fragment.pageNumber = 1
        fragment.loadNews()
    }
}
