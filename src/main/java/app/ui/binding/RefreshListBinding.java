/*
 * Binds a layout with a progress bar, a custom swipe-refresh container and a RecyclerView under a
 * ConstraintLayout root. inflate resolves the three children by id, in ascending id order, and
 * returns a binding only when all three exist. Otherwise it throws, naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import kz.lorvenia.tengrinewskotlin.ui.views.refresh_layout.MySwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RefreshListBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ProgressBar progressBar;

    public final MySwipeRefreshLayout refreshLayout;

    public final RecyclerView listView;

    public RefreshListBinding(ConstraintLayout rootView, ProgressBar progressBar,
            MySwipeRefreshLayout refreshLayout, RecyclerView listView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
        this.listView = listView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static RefreshListBinding inflate(LayoutInflater inflater) {
        // The root is inflated without a parent and is returned unattached; the caller places it
        // in a container.
        View view = inflater.inflate(2131492963, null, false);
        int id;
        missingId: {
            id = 2131296961;
            // The cast applies to the lookup result, so a child of a different class fails with
            // ClassCastException before the null check runs.
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, 2131296961);
            if (progressBar == null) {
                break missingId;
            }

            id = 2131296991;
            MySwipeRefreshLayout refreshLayout = (MySwipeRefreshLayout) ViewBindings.findChildViewById(view,
                    2131296991);
            if (refreshLayout == null) {
                break missingId;
            }

            id = 2131297108;
            RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(view, 2131297108);
            if (listView == null) {
                break missingId;
            }

            return new RefreshListBinding((ConstraintLayout) view, progressBar, refreshLayout, listView);
        }
        // Reached only through a break; id then holds the last value assigned, which is the lookup
        // that returned null.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
