package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Has no inflate(). The caller passes a FrameLayout root and its web view, already found.
 */
public final class FrameWebBinding implements P0.a_2 {
    public final FrameLayout rootView;

    @NonNull
    public final WebView webView;

    public FrameWebBinding(@NonNull FrameLayout frameLayout, @NonNull WebView webView) {
        this.rootView = frameLayout;
        this.webView = webView;
    }

    @Override
    public final @NonNull View b() {
        return rootView;
    }
}
