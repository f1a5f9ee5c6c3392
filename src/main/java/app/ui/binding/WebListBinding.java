/*
 * Inflates a layout with a FrameLayout root and binds six children: a RecyclerView, a
 * LinearLayoutCompat kept as tabLayout, a TextView kept as emptyText, a WebView, a
 * ShimmerFrameLayout and a MySwipeRefreshLayout. inflate() looks them up in that order, each only
 * after the previous one was found, and throws NullPointerException naming the first absent ID.
 * Its first three IDs and the shimmer ID are the ones ListHeaderBinding uses, and its web view,
 * shimmer and refresh IDs are the ones WebFeedBinding uses.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import kz.lorvenia.tengrinewskotlin.ui.views.refresh_layout.MySwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebListBinding implements ViewBinding {
    public final FrameLayout rootView;

    @NonNull
    public final WebView webView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final MySwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final ShimmerFrameLayout shimmerLayout;

    @NonNull
    public final LinearLayoutCompat tabLayout;

    /**
     * Parameters follow inflate()'s lookup order rather than the field declaration order.
     */
    public WebListBinding(@NonNull FrameLayout frameLayout, @NonNull RecyclerView recyclerView,
            @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull TextView textView,
            @NonNull WebView webView, @NonNull ShimmerFrameLayout shimmerFrameLayout,
            @NonNull MySwipeRefreshLayout mySwipeRefreshLayout) {
        this.rootView = frameLayout;
        this.recyclerView = recyclerView;
        this.tabLayout = linearLayoutCompat;
        this.emptyText = textView;
        this.webView = webView;
        this.shimmerLayout = shimmerFrameLayout;
        this.swipeRefreshLayout = mySwipeRefreshLayout;
    }

    @Override
    public final @NonNull View getRoot() {
        return rootView;
    }

    public static @NonNull WebListBinding inflate(@NonNull LayoutInflater inflater) {
        View rootView = inflater.inflate(2131492968, null, false);
        // Reassigned before each lookup so the throw names the view that was absent.
        int id;
        missingId: {
            id = 2131296516;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = 2131296612;
                LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                if (linearLayoutCompat != null) {
                    id = 2131296613;
                    TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textView != null) {
                        id = 2131296865;
                        WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
                        if (webView != null) {
                            id = 2131296940;
                            ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
                            if (shimmerFrameLayout != null) {
                                // Last lookup; a view of another class under this ID fails the
                                // cast with ClassCastException instead of the missing-view
                                // exception.
                                id = 2131296991;
                                MySwipeRefreshLayout mySwipeRefreshLayout = (MySwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                                if (mySwipeRefreshLayout != null) {
                                    // Reached only when all six lookups succeed; the root must be
                                    // a FrameLayout for the cast to pass.
                                    return new WebListBinding((FrameLayout) rootView, recyclerView,
                                            linearLayoutCompat, textView, webView, shimmerFrameLayout,
                                            mySwipeRefreshLayout);
                                }
                            }
                        }
                    }
                }
            }
            // Runs after any failed lookup and leaves the labeled block for the throw.
            break missingId;
        }
        // getResourceName throws Resources.NotFoundException if the ID has no resource entry.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
