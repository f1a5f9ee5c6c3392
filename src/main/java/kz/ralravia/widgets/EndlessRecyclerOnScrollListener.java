/*
 * A scroll listener that requests the next page when a LinearLayoutManager list is scrolled down
 * to within five items of its end. A loading flag blocks further requests until the caller calls
 * setLoaded, reset or onError. The page counter is advanced before onLoadMore runs, and onError
 * moves it back.
 */
package kz.ralravia.widgets;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private int visibleThreshold = 5;
    private int current_page = 1;
    private int lastVisibleItem;
    private int totalItemCount;
    private boolean loading = false;
    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // ignore scrolling up
        if (dy < 0) {
            return;
        }

        totalItemCount = mLinearLayoutManager.getItemCount();
        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

        if (totalItemCount == 0) {
            return;
        }

        synchronized (this) {
            // With 20 items and a last visible position of 15, the check 20 <= 15 + 5 holds, so
            // onLoadMore is called once with page 2 when starting from page 1.
            if (!loading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                // End has been reached
                current_page++;
                onLoadMore(current_page);
                loading = true;
            }
        }

    }

    public void reset() {
        current_page = 1;
        setLoaded();
    }

    public void setLoaded() {
        loading = false;
    }

    public abstract void onLoadMore(int pageNumber);

    public void onError() {
        current_page--;
        setLoaded();
    }
}
