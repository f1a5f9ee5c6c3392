package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;

public final class FragmentHostBinding implements P0.a_2 {
    public final FrameLayout rootView;

    public FragmentHostBinding(@NonNull FrameLayout frameLayout) {
        this.rootView = frameLayout;
    }

    @Override
    public final @NonNull View b() {
        return rootView;
    }

    public static @NonNull FragmentHostBinding inflate(@NonNull LayoutInflater inflater) {
        View rootView = inflater.inflate(2131492918, null, false);
        // The container is only checked for presence and is not stored. Without it, inflation
        // fails with its resource name.
        if ((FragmentContainerView) com.bumptech.glide.d_2.j(rootView, 2131296415) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131296415)));
        }

        // The root must be a FrameLayout or this cast throws.
        return new FragmentHostBinding((FrameLayout) rootView);
    }
}
