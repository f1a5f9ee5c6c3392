/*
 * Handles pull-to-refresh on one of five list screens by emptying the list, notifying its adapter,
 * resetting the page to 1 and loading again. The fragment's type picks the list, the recycler id
 * and the loader; Edu and Guide go through the restart helper, while the other three spell the
 * steps out. Any other fragment is ignored.
 */
package refresh

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kz.ralravia.R
import ru.solterio.ralravia.fragments.AuthorNewsFragment
import ru.solterio.ralravia.fragments.EduFragment
import ru.solterio.ralravia.fragments.SearchResultFragment
import ru.solterio.ralravia.fragments.GuideFragment
import ru.solterio.ralravia.fragments.SportFragment

/** Pull-to-refresh on a list screen: the list starts over from its first page. `which` is the screen's case. */
class RefreshListener(private val fragment: Fragment, private val which: Int = 0) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        when (fragment) {
            is SportFragment -> {
                fragment.sportList.clear()
                // The adapter is notified before reloading, so it never holds positions for the
                // items just removed.
                fragment.view?.findViewById<RecyclerView>(R.id.sport_recycler_view)?.adapter?.notifyDataSetChanged()
                fragment.page = 1
                fragment.loadSportNews()
            }
            is SearchResultFragment -> {
                fragment.newsList.clear()
                fragment.view?.findViewById<RecyclerView>(R.id.search_result_recycler)?.adapter?.notifyDataSetChanged()
                fragment.page = 1
                fragment.loadSearchResults()
            }
            is AuthorNewsFragment -> {
                fragment.newsItems.clear()
                fragment.view?.findViewById<RecyclerView>(R.id.author_news_recycler)?.adapter?.notifyDataSetChanged()
                fragment.pageNumber = 1
                fragment.loadNews()
            }
            is EduFragment -> restart(fragment.items, R.id.edu_recycler_view) { fragment.page = 1; fragment.loadNews() }
            is GuideFragment -> restart(fragment.items, R.id.auto_recycler_view) { fragment.page = 1; fragment.loadNews() }
        }
    }

    /**
     * Clears and notifies before load runs, so the new first page lands in an empty list; the page
     * reset is done inside load.
     */
    private fun restart(items: MutableList<Any>, list: Int, load: () -> Unit) {
        items.clear()
        fragment.view?.findViewById<RecyclerView>(list)?.adapter?.notifyDataSetChanged()
        load()
    }
}
