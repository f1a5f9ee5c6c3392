/*
 * Inflates a layout with a ConstraintLayout root and keeps four children: a WebView, a
 * ShimmerFrameLayout, a MySwipeRefreshLayout and a RecyclerView. inflate() looks them up in that
 * order and throws NullPointerException naming the first absent ID. Otherwise it passes all four,
 * with the root, to the constructor, and callers then read the fields directly.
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

public final class FragmentUsersRatingBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final MySwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final ShimmerFrameLayout shimmerLayout;

    @NonNull
    public final WebView webView;

    public FragmentUsersRatingBinding(@NonNull ConstraintLayout rootView, @NonNull WebView webView,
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

    public static @NonNull FragmentUsersRatingBinding inflate(@NonNull LayoutInflater inflater) {
        View rootView = inflater.inflate(2131492973, null, false);
        int id;
        missingId: {
            // id is reassigned before each lookup, so the throw below names the view that was
            // absent; a view of the wrong type fails at its cast with ClassCastException instead.
            id = 2131296865;
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webView != null) {
                id = 2131296940;
                ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (shimmerFrameLayout != null) {
                    id = 2131296991;
                    MySwipeRefreshLayout mySwipeRefreshLayout = (MySwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                    if (mySwipeRefreshLayout != null) {
                        // This RecyclerView ID differs from the one WebFeedBinding looks up,
                        // though the other three lookups use the same IDs there.
                        id = 2131297237;
                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                        if (recyclerView != null) {
                            // Reached only when all four lookups succeed; the root must be a
                            // ConstraintLayout or this cast throws ClassCastException.
                            return new FragmentUsersRatingBinding((ConstraintLayout) rootView, webView,
                                    shimmerFrameLayout, mySwipeRefreshLayout, recyclerView);
                        }
                    }
                }
            }
            // Runs only after a failed lookup and exits the labeled block to the throw.
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
