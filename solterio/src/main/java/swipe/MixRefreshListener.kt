package swipe

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kz.ralravia.R
import ru.solterio.ralravia.fragments.MixFragment

/** Pull-to-refresh on the mix list: it starts over from its first page. */
class MixRefreshListener(private val fragment: MixFragment, private val which: Int) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.items.clear()
        fragment.view?.findViewById<RecyclerView>(R.id.mix_text_recycler)?.adapter?.notifyDataSetChanged()
        fragment.page = 1
        fragment.loadNews()
    }
}
