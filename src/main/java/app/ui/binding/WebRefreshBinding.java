/*
 * Binds a ConstraintLayout-rooted layout holding a WebView, a shimmer placeholder container, a
 * custom swipe-refresh layout and a RecyclerView. inflate checks the four children in sequence. It
 * returns a binding holding them, or throws a NullPointerException with the resource name of the
 * first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import kz.lorvenia.tengrinewskotlin.ui.views.refresh_layout.MySwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebRefreshBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * Held as a plain reference; nothing in this binding configures the WebView or loads content
     * into it.
     */
    public final WebView webView;

    public final ShimmerFrameLayout shimmerLayout;

    public final MySwipeRefreshLayout refreshLayout;

    public final RecyclerView listView;

    public WebRefreshBinding(ConstraintLayout rootView, WebView webView,
            ShimmerFrameLayout shimmerLayout, MySwipeRefreshLayout refreshLayout,
            RecyclerView listView) {
        this.rootView = rootView;
        this.webView = webView;
        this.shimmerLayout = shimmerLayout;
        this.refreshLayout = refreshLayout;
        this.listView = listView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static WebRefreshBinding inflate(LayoutInflater inflater) {
        // No parent container is given, so the root comes back detached from any hierarchy.
        View view = inflater.inflate(2131492966, null, false);
        int id;
        missingId: {
            id = 2131296865;
            // A child at this id that is not a WebView fails here with ClassCastException, before
            // the null check.
            WebView webView = (WebView) ViewBindings.findChildViewById(view, 2131296865);
            if (webView == null) {
                break missingId;
            }

            id = 2131296940;
            ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(view, 2131296940);
            if (shimmerLayout == null) {
                break missingId;
            }

            id = 2131296991;
            MySwipeRefreshLayout refreshLayout = (MySwipeRefreshLayout) ViewBindings.findChildViewById(view,
                    2131296991);
            if (refreshLayout == null) {
                break missingId;
            }

            id = 2131297203;
            // The local is named webListView, but it fills the listView field through the
            // constructor's last parameter.
            RecyclerView webListView = (RecyclerView) ViewBindings.findChildViewById(view, 2131297203);
            if (webListView == null) {
                break missingId;
            }

            return new WebRefreshBinding((ConstraintLayout) view, webView, shimmerLayout,
                    refreshLayout, webListView);
        }
        // Only reached after a break; id then equals the last value set, which is the id whose
        // lookup returned null.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
