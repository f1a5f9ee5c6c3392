/*
 * Inflates fragment_news_list and binds a header holder, a web view, a list, a shimmer placeholder
 * and a refresh layout. The header is an included sub-layout whose four children are looked up
 * inside it and wrapped in a HeaderBinding before the remaining root views are searched. Two
 * labelled blocks decide where a missing ID is reported: breaks from the header's checks use the
 * header view's resources, all others the root's.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

import kz.lorvenia.tengrinewskotlin.R;
import kz.lorvenia.tengrinewskotlin.ui.views.refresh_layout.MySwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

public final class NewsListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Wraps the sub-layout found under R.id.headerBinding, cast to ConstraintLayout.
   */
  @NonNull
  public final HeaderBinding headerBinding;

  /**
   * Filled from R.id.secondaryWebView at the root; the web view under R.id.webView belongs to the
   * header holder instead.
   */
  @NonNull
  public final WebView webView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final MySwipeRefreshLayout refreshLayout;

  public NewsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeaderBinding headerBinding, @NonNull WebView webView,
      @NonNull RecyclerView recyclerView, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull MySwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.webView = webView;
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
  public static NewsListBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_news_list, null, false);
    int id;
    missingId: {
      // The header's own lookup is a root lookup, so its absence is reported with id, not
      // headerId.
      id = R.id.headerBinding;
      View headerBinding = ViewBindings.findChildViewById(root, R.id.headerBinding);
      if (headerBinding == null) {
        break missingId;
      }
      int headerId;
      // Views missing inside the header are reported against the header's resources
      missingHeaderId: {
        // Lookups here start from the header view, not the root, so only views inside the header
        // satisfy them.
        headerId = R.id.headerFrame;
        FrameLayout headerFrame = (FrameLayout) ViewBindings.findChildViewById(headerBinding,
            R.id.headerFrame);
        if (headerFrame == null) {
          break missingHeaderId;
        }
        headerId = R.id.containerLinearLayout;
        LinearLayoutCompat containerLinearLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(
            headerBinding, R.id.containerLinearLayout);
        if (containerLinearLayout == null) {
          break missingHeaderId;
        }
        headerId = R.id.ll_web;
        LinearLayout ll_web = (LinearLayout) ViewBindings.findChildViewById(headerBinding, R.id.ll_web);
        if (ll_web == null) {
          break missingHeaderId;
        }
        headerId = R.id.webView;
        WebView webView_0 = (WebView) ViewBindings.findChildViewById(headerBinding, R.id.webView);
        if (webView_0 == null) {
          break missingHeaderId;
        }
        // The header root is cast only after all four children are found, so a header of the wrong
        // type fails with ClassCastException after the child checks.
        HeaderBinding binding_headerBinding = new HeaderBinding((ConstraintLayout) headerBinding,
            headerFrame, containerLinearLayout, ll_web, webView_0);
        // The remaining root lookups sit inside the header block but break to missingId, so their
        // failures skip the header's error path.
        id = R.id.secondaryWebView;
        WebView webView = (WebView) ViewBindings.findChildViewById(root, R.id.secondaryWebView);
        if (webView == null) {
          break missingId;
        }
        id = R.id.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, R.id.recyclerView);
        if (recyclerView == null) {
          break missingId;
        }
        id = R.id.shimmerLayout;
        ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(root,
            R.id.shimmerLayout);
        if (shimmerLayout == null) {
          break missingId;
        }
        id = R.id.refreshLayout;
        MySwipeRefreshLayout refreshLayout = (MySwipeRefreshLayout) ViewBindings.findChildViewById(root,
            R.id.refreshLayout);
        if (refreshLayout == null) {
          break missingId;
        }
        // Reached only when the header and all four root views are present.
        return new NewsListBinding((ConstraintLayout) root, binding_headerBinding, webView,
            recyclerView, shimmerLayout, refreshLayout);
      }
      // headerId holds the header child that was not found; the root views after the header were
      // never checked.
      String missingHeaderId = headerBinding.getResources().getResourceName(headerId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingHeaderId));
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
