/*
 * Wraps a single shimmer placeholder, whose root is the only view, so there are no children to
 * look up or check.
 */
package app.ui.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.facebook.shimmer.ShimmerFrameLayout;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds layout_news_shimmer, the loading placeholder included in fragment_news_detail.
 */
public final class NewsShimmerBinding implements ViewBinding {
  @NonNull
  public final ShimmerFrameLayout rootView;

  /**
   * Takes only the root, and getRoot returns it with its concrete ShimmerFrameLayout type.
   */
  public NewsShimmerBinding(@NonNull ShimmerFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }
}
