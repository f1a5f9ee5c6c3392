/*
 * Inflates shimmer_list_2 and binds its shimmer placeholder, list and swipe-refresh layout into
 * final fields of one holder whose getRoot returns the constraint-layout root. inflate checks the
 * three IDs in order and throws a NullPointerException naming the first one not found.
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
 * Holds the views of shimmer_list_2, the press releases' list (PressReleaseFragment). Every field
 * is non-null once inflate returns.
 */
public final class ShimmerListBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MySwipeRefreshLayout refreshLayout;

  /**
   * The constructor takes the list before the shimmer layout, the reverse of the field order; the
   * two have different types, so a swapped call does not compile.
   */
  public ShimmerListBinding2(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull MySwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.shimmerLayout = shimmerLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerListBinding2 inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.shimmer_list_2, null, false);
    int id;
    missingId: {
      // The shimmer layout is checked first, so if it and a later view are both missing, the
      // exception names the shimmer layout.
      id = R.id.shimmerLayout;
      ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(root,
          R.id.shimmerLayout);
      if (shimmerLayout == null) {
        break missingId;
      }
      // The list and refresh layout come from the shimmer-prefixed IDs shimmerRecyclerView and
      // shimmerRefreshLayout.
      id = R.id.shimmerRecyclerView;
      RecyclerView shimmerRecyclerView = (RecyclerView) ViewBindings.findChildViewById(root,
          R.id.shimmerRecyclerView);
      if (shimmerRecyclerView == null) {
        break missingId;
      }
      id = R.id.shimmerRefreshLayout;
      MySwipeRefreshLayout shimmerRefreshLayout = (MySwipeRefreshLayout) ViewBindings.findChildViewById(
          root, R.id.shimmerRefreshLayout);
      if (shimmerRefreshLayout == null) {
        break missingId;
      }
      return new ShimmerListBinding2((ConstraintLayout) root, shimmerRecyclerView, shimmerLayout,
          shimmerRefreshLayout);
    }
    // id holds the ID of the first view not found, expanded by getResourceName into a full
    // resource name for the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
