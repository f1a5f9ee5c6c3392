/*
 * Inflates a layout with a ConstraintLayout root and binds a WebView, a ShimmerFrameLayout, a
 * MySwipeRefreshLayout and a RecyclerView, looking them up in that order. It has the same shape as
 * FragmentUsersRatingBinding but inflates a different layout and finds its RecyclerView under a
 * different ID; the other three lookup IDs match.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import kz.lorvenia.tengrinewskotlin.ui.views.refresh_layout.MySwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebFeedBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final MySwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final ShimmerFrameLayout shimmerLayout;

    @NonNull
    public final WebView webView;

    public WebFeedBinding(@NonNull ConstraintLayout rootView, @NonNull WebView webView,
            @NonNull ShimmerFrameLayout shimmerFrameLayout,
            @NonNull MySwipeRefreshLayout mySwipeRefreshLayout,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.webView = webView;
        this.shimmerLayout = shimmerFrameLayout;
        this.swipeRefreshLayout = mySwipeRefreshLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public final @NonNull View getRoot() {
        return rootView;
    }

    public static @NonNull WebFeedBinding inflate(@NonNull LayoutInflater inflater) {
        View rootView = inflater.inflate(2131492967, null, false);
        // Set before each lookup so the exception below names the first absent view.
        int id;
        missingId: {
            id = 2131296865;
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webView != null) {
                id = 2131296940;
                ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (shimmerFrameLayout != null) {
                    id = 2131296991;
                    MySwipeRefreshLayout mySwipeRefreshLayout = (MySwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                    if (mySwipeRefreshLayout != null) {
                        // A view under this ID that is not a RecyclerView makes the cast throw
                        // ClassCastException rather than the missing-view exception.
                        id = 2131297204;
                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                        if (recyclerView != null) {
                            // All four lookups succeeded; the constructor takes the views in
                            // lookup order, which matches its parameter list.
                            return new WebFeedBinding((ConstraintLayout) rootView, webView,
                                    shimmerFrameLayout, mySwipeRefreshLayout, recyclerView);
                        }
                    }
                }
            }
            // Exits the labeled block after any failed lookup so control reaches the throw.
            break missingId;
        }
        // getResourceName itself throws Resources.NotFoundException if the ID has no resource
        // entry.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
