/*
 * inflate() checks the container first and the web view second, and throws NullPointerException
 * named after whichever ID is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Holds activity_main: a FrameLayout root with the nav host container (checked, not kept) and a
 * web view.
 */
public final class FrameWebBinding implements ViewBinding {
    public final FrameLayout rootView;

    @NonNull
    public final WebView webView;

    public FrameWebBinding(@NonNull FrameLayout frameLayout, @NonNull WebView webView) {
        this.rootView = frameLayout;
        this.webView = webView;
    }

    @Override
    public final @NonNull View getRoot() {
        return rootView;
    }

    public static @NonNull FrameWebBinding inflate(@NonNull LayoutInflater inflater) {
        View view = inflater.inflate(2131492893, null, false);
        // Preset to the container's ID, so if the container is absent the throw below names it;
        // the if then skips the web view lookup entirely.
        int id = 2131296848;
        if ((FragmentContainerView) ViewBindings.findChildViewById(view, id) != null) {
            id = 2131296865;
            WebView webView = (WebView) ViewBindings.findChildViewById(view, id);
            if (webView != null) {
                // The root cast throws ClassCastException if the layout's root is not a
                // FrameLayout.
                return new FrameWebBinding((FrameLayout) view, webView);
            }
        }
        // id holds the web view's ID only when the container was found and the web view was not.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
