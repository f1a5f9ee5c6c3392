/*
 * Inflates a layout with a FrameLayout root and checks that its FragmentContainerView child
 * exists, keeping only the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentHostBinding implements ViewBinding {
    public final FrameLayout rootView;

    public FragmentHostBinding(@NonNull FrameLayout frameLayout) {
        this.rootView = frameLayout;
    }

    @Override
    public final @NonNull View getRoot() {
        return rootView;
    }

    public static @NonNull FragmentHostBinding inflate(@NonNull LayoutInflater inflater) {
        View rootView = inflater.inflate(2131492918, null, false);
        // The container is looked up only so inflate() fails early with NullPointerException
        // naming its ID; it is not stored, and the FrameLayout cast runs only after this check
        // passes.
        if ((FragmentContainerView) ViewBindings.findChildViewById(rootView, 2131296415) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131296415)));
        }

        return new FragmentHostBinding((FrameLayout) rootView);
    }
}
