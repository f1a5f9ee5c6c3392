package listeners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when a list scrolled down shows its last item. The release sets the action under
 * several names (and calls this class scroll.EndlessScrollListener, LoadMoreScrollListener,
 * PaginationScrollListener, PagingScrollListener): one class.
 */
open class EndlessScrollListener : RecyclerView.OnScrollListener() {
    @set:JvmName("assignOnLoadMore")
    var onLoadMore: (() -> Unit)? = null

    @set:JvmName("assignOnLoadMoreListener")
    var onLoadMoreListener: (() -> Unit)?
        get() = onLoadMore
        set(value) { onLoadMore = value }

    @set:JvmName("assignAction")
    var action: (() -> Unit)?
        get() = onLoadMore
        set(value) { onLoadMore = value }

    @set:JvmName("assignLoadMore")
    var loadMore: (() -> Unit)?
        get() = onLoadMore
        set(value) { onLoadMore = value }

    fun setOnLoadMore(action: () -> Unit) { onLoadMore = action }
    fun setOnLoadMoreListener(action: () -> Unit) { onLoadMore = action }
    fun setLoadMoreListener(action: () -> Unit) { onLoadMore = action }
    fun setRefreshCallback(action: () -> Unit) { onLoadMore = action }
    fun setLoadMoreAction(action: () -> Any?) { onLoadMore = { action() } }

    /** The item count when the last page was asked for: one request per page, until the list has grown. */
    private var askedAt = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0) return
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val count = manager.itemCount
        if (count > 0 && count != askedAt && manager.findLastVisibleItemPosition() == count - 1) {
            askedAt = count
            onLoadMore?.invoke()
        }
    }
}

typealias LoadMoreScrollListener = EndlessScrollListener
typealias PaginationScrollListener = EndlessScrollListener
