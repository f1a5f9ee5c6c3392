package refresh

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kz.ralravia.R
import ru.solterio.ralravia.fragments.KnowFragment

/** Pull-to-refresh on the know list: it starts over from its first page. */
class KnowRefreshListener(private val fragment: KnowFragment, private val which: Int) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.items.clear()
        fragment.view?.findViewById<RecyclerView>(R.id.know_recycler_view)?.adapter?.notifyDataSetChanged()
        fragment.page = 1
        fragment.loadNews()
    }
}
