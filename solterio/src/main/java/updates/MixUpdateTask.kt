package updates

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kz.ralravia.R
import ru.solterio.ralravia.fragments.KnowFragment
import ru.solterio.ralravia.fragments.MixFragment

/** A page of the mix or know list on the UI thread: appended, shown, progress and refresh stopped. `which` is the screen's case. */
class MixUpdateTask(private val list: List<Any>, private val fragment: MixFragment, private val which: Int) : Runnable {
    override fun run() = append(fragment.view, fragment.items, list, R.id.mix_text_recycler, R.id.progress_bar_mix, R.id.swipeContainer_mix)
}

internal fun append(view: View?, items: MutableList<Any>, page: List<Any>, recycler: Int, progress: Int, swipe: Int) {
    items.addAll(page)
    view?.findViewById<RecyclerView>(recycler)?.adapter?.notifyDataSetChanged()
    view?.findViewById<View>(progress)?.visibility = View.GONE
    view?.findViewById<SwipeRefreshLayout>(swipe)?.isRefreshing = false
}
