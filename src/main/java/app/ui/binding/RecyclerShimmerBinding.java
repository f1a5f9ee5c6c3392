/*
 * Binds a layout rooted at a ConstraintLayout that holds a RecyclerView, a ShimmerFrameLayout and
 * a MySwipeRefreshLayout. inflate looks the three up in a fixed order. It returns a binding with
 * all three set, or throws a NullPointerException carrying the resource name of the first ID it
 * could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

import kz.lorvenia.tengrinewskotlin.ui.views.refresh_layout.MySwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

public final class RecyclerShimmerBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final RecyclerView recyclerView;

    public final ShimmerFrameLayout shimmerLayout;

    public final MySwipeRefreshLayout swipeRefresh;

    public RecyclerShimmerBinding(ConstraintLayout rootView, RecyclerView recyclerView,
                                  ShimmerFrameLayout shimmerLayout, MySwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.shimmerLayout = shimmerLayout;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static RecyclerShimmerBinding inflate(LayoutInflater inflater) {
        // A null parent leaves the root detached; the caller must add getRoot() to a container
        // before anything is shown.
        View root = inflater.inflate(2131492935, null, false);
        int id;
        // Any failed lookup breaks out of this labeled block, skipping the return and reaching the
        // exception with id still holding the missing view's ID.
        missingId:
        {
            id = 2131296719;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, 2131296719);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131296940;
            ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(root, 2131296940);
            if (shimmerLayout == null) {
                break missingId;
            }

            id = 2131296991;
            // The cast needs the custom MySwipeRefreshLayout type; a plain view of another class
            // at this ID throws ClassCastException.
            MySwipeRefreshLayout swipeRefresh = (MySwipeRefreshLayout) ViewBindings.findChildViewById(root, 2131296991);
            if (swipeRefresh == null) {
                break missingId;
            }

            // The root cast fails with ClassCastException if the layout's top element is not a
            // ConstraintLayout.
            return new RecyclerShimmerBinding((ConstraintLayout) root, recyclerView, shimmerLayout,
                    swipeRefresh);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
