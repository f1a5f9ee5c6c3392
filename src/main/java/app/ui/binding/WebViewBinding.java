/*
 * Binds a LinearLayoutCompat-rooted layout with a RecyclerView, an ImageButton, a WebView, a
 * ProgressBar and a TextView. inflate walks the child ids in ascending order, stops at the first
 * one findChildViewById returns null for, and throws a NullPointerException naming it. When the
 * walk completes, it passes five children to the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebViewBinding implements ViewBinding {
    public final LinearLayoutCompat rootView;

    public final RecyclerView listView;

    public final ImageButton backButton;

    public final WebView webView;

    public final ProgressBar progressBar;

    public final TextView titleText;

    /**
     * Parameters are positional and stored as passed, with no null checks.
     */
    public WebViewBinding(LinearLayoutCompat rootView, RecyclerView listView,
            ImageButton backButton, WebView webView, ProgressBar progressBar, TextView titleText) {
        this.rootView = rootView;
        this.listView = listView;
        this.backButton = backButton;
        this.webView = webView;
        this.progressBar = progressBar;
        this.titleText = titleText;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static WebViewBinding inflate(LayoutInflater inflater) {
        // Inflated with a null parent and attachToRoot false, so the view is returned unattached
        // for the caller to place.
        View view = inflater.inflate(2131492965, null, false);
        int id;
        // Each id assignment comes before its lookup, so the break leaves id pointing at the
        // missing view.
        missingId: {
            id = 2131296421;
            RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(view, 2131296421);
            if (listView == null) {
                break missingId;
            }

            id = 2131296436;
            ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(view, 2131296436);
            if (backButton == null) {
                break missingId;
            }

            id = 2131296757;
            ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, 2131296757);
            if (imageButton == null) {
                break missingId;
            }

            id = 2131296865;
            WebView webView = (WebView) ViewBindings.findChildViewById(view, 2131296865);
            if (webView == null) {
                break missingId;
            }

            id = 2131296963;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, 2131296963);
            if (progressBar == null) {
                break missingId;
            }

            id = 2131297202;
            LinearLayoutCompat topBar = (LinearLayoutCompat) ViewBindings.findChildViewById(view, 2131297202);
            if (topBar == null) {
                break missingId;
            }

            id = 2131297210;
            TextView titleText = (TextView) ViewBindings.findChildViewById(view, 2131297210);
            if (titleText == null) {
                break missingId;
            }

            // The root is cast to LinearLayoutCompat; a different root class in the layout causes
            // a ClassCastException here.
            return new WebViewBinding((LinearLayoutCompat) view, listView, backButton, webView,
                    progressBar, titleText);
        }
        // Example: if 2131296963 is absent, id is 2131296963 here and the message is the prefix
        // followed by that id's resource name.
        String missingId = view.getResources().getResourceName(id);
        // If the id is unknown to the view's resources, getResourceName throws
        // Resources.NotFoundException rather than returning null, so this exception is not
        // reached.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
