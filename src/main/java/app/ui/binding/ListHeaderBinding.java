/*
 * Inflates a layout with a FrameLayout root and binds four children: a RecyclerView, a
 * LinearLayoutCompat kept as headerLayout, a TextView kept as emptyText and a ShimmerFrameLayout.
 * inflate() looks them up in that order, nesting each lookup inside the previous success, and
 * throws NullPointerException naming the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListHeaderBinding implements ViewBinding {
    public final FrameLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ShimmerFrameLayout shimmerLayout;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final LinearLayoutCompat headerLayout;

    /**
     * Arguments are stored by position; the parameter order (recycler, header, text, shimmer)
     * matches inflate()'s lookup order, not the field declaration order.
     */
    public ListHeaderBinding(@NonNull FrameLayout frameLayout, @NonNull RecyclerView recyclerView,
            @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull TextView textView,
            @NonNull ShimmerFrameLayout shimmerFrameLayout) {
        this.rootView = frameLayout;
        this.recyclerView = recyclerView;
        this.headerLayout = linearLayoutCompat;
        this.emptyText = textView;
        this.shimmerLayout = shimmerFrameLayout;
    }

    @Override
    public final @NonNull View getRoot() {
        return rootView;
    }

    public static @NonNull ListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        View rootView = inflater.inflate(2131492969, null, false);
        // Set before each lookup so the exception names the view that was not found.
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
                        id = 2131296940;
                        ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
                        if (shimmerFrameLayout != null) {
                            // All four lookups succeeded; WebListBinding looks up the same four
                            // IDs but stores this LinearLayoutCompat as tabLayout instead.
                            return new ListHeaderBinding((FrameLayout) rootView, recyclerView,
                                    linearLayoutCompat, textView, shimmerFrameLayout);
                        }
                    }
                }
            }
            break missingId;
        }
        // Reached only after the break; getResourceName throws Resources.NotFoundException itself
        // if the ID has no resource entry.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
