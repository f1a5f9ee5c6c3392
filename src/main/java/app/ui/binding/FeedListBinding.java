/*
 * Inflates fragment_notifications and binds its list, shimmer placeholder and swipe-refresh layout
 * into final fields of one holder, with the constraint-layout root returned by getRoot. inflate
 * looks the three views up in order, stops at the first one not found and throws a
 * NullPointerException naming that ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

import kz.lorvenia.tengrinewskotlin.R;
import kz.lorvenia.tengrinewskotlin.ui.views.refresh_layout.MySwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of fragment_notifications. Every field is non-null once inflate returns.
 */
public final class FeedListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final MySwipeRefreshLayout refreshLayout;

  public FeedListBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull MySwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.shimmerLayout = shimmerLayout;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and not attached, so the caller places getRoot() in its own
    // container.
    View root = inflater.inflate(R.layout.fragment_notifications, null, false);
    int id;
    missingId: {
      // The list is found under R.id.feedRecyclerView and the refresh layout under
      // R.id.shimmerRefreshLayout; these are the IDs the layout must define.
      id = R.id.feedRecyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root,
          R.id.feedRecyclerView);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.shimmerLayout;
      ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(root,
          R.id.shimmerLayout);
      if (shimmerLayout == null) {
        break missingId;
      }
      id = R.id.shimmerRefreshLayout;
      MySwipeRefreshLayout refreshLayout = (MySwipeRefreshLayout) ViewBindings.findChildViewById(root,
          R.id.shimmerRefreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }
      return new FeedListBinding((ConstraintLayout) root, recyclerView, shimmerLayout,
          refreshLayout);
    }
    // Reached only through a break; id then holds the last ID tried, e.g. R.id.shimmerLayout when
    // the shimmer view is absent, and getResourceName expands it to its full resource name.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
