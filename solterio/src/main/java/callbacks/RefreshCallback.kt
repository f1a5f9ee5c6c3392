package callbacks

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kz.ralravia.R
import ru.solterio.ralravia.fragments.FavouriteNewsFragment

/** Pull-to-refresh on the favourites: they are read again from the settings. */
class RefreshCallback(private val fragment: FavouriteNewsFragment, private val which: Int) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.loadFavourites()
        fragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipeContainer_favourite_result)?.isRefreshing = false
    }
}
