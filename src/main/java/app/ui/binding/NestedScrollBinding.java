/*
 * Inflates a layout with a NestedScrollView root, checks twelve child IDs in a fixed order and
 * keeps nine of them in public fields. The first absent ID stops inflate() with
 * NullPointerException naming that ID. When all are present, the root and nine views go to the
 * constructor, and the other three lookups serve only as presence checks. getRoot() returns the
 * NestedScrollView itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NestedScrollBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final ShapeableImageView avatarImage;

    @NonNull
    public final ImageButton actionButton;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayoutCompat tagLayout;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final WebView webView;

    /**
     * Arguments are matched by position: textView becomes titleText and textView2 becomes
     * subtitleText, and footerText arrives last although its field is declared fourth.
     */
    public NestedScrollBinding(@NonNull NestedScrollView nestedScrollView,
            @NonNull TextView textView, @NonNull LinearLayoutCompat linearLayoutCompat,
            @NonNull TextView textView2, @NonNull RecyclerView recyclerView,
            @NonNull ShapeableImageView shapeableImageView, @NonNull ImageButton actionButton,
            @NonNull WebView webView, @NonNull ProgressBar progressBar,
            @NonNull TextView footerText) {
        this.rootView = nestedScrollView;
        this.avatarImage = shapeableImageView;
        this.actionButton = actionButton;
        this.footerText = footerText;
        this.titleText = textView;
        this.tagLayout = linearLayoutCompat;
        this.subtitleText = textView2;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static NestedScrollBinding inflate(@NonNull LayoutInflater inflater) {
        View rootView = inflater.inflate(2131492919, null, false);
        // Reassigned just before each lookup, so its value at the throw is the ID of the first
        // view that was absent.
        int id;
        missingId: {
            id = 2131296406;
            // Only checked, not kept; a missing view with this ID still fails the whole inflate.
            TextView avatarTextText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (avatarTextText != null) {
                id = 2131296418;
                // Becomes titleText through the constructor's first TextView parameter.
                TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = 2131296419;
                    LinearLayoutCompat tagLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                    if (tagLayout != null) {
                        id = 2131296420;
                        TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (subtitleText != null) {
                            id = 2131296421;
                            // Becomes recyclerView; a view under this ID that is not a
                            // RecyclerView fails the cast with ClassCastException instead of the
                            // missing-view exception.
                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                            if (recyclerView != null) {
                                id = 2131296431;
                                // Becomes avatarImage.
                                ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
                                if (shapeableImageView != null) {
                                    id = 2131296436;
                                    // Becomes actionButton; ArticleDetailBinding looks up the same
                                    // ID and keeps it as backButton.
                                    ImageButton actionButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                    if (actionButton != null) {
                                        id = 2131296757;
                                        // Only checked, not kept.
                                        ImageButton navigateImage = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                        if (navigateImage != null) {
                                            id = 2131296865;
                                            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
                                            if (webView != null) {
                                                id = 2131296963;
                                                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                                if (progressBar != null) {
                                                    id = 2131297202;
                                                    // Only checked, not kept; ArticleDetailBinding
                                                    // checks this ID and the next one but keeps neither,
                                                    // while this class keeps the next one as footerText.
                                                    LinearLayoutCompat statsLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                                                    if (statsLayout != null) {
                                                        id = 2131297210;
                                                        TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (footerText != null) {
                                                            // Reached only when all twelve lookups succeed; the
                                                            // root must be a NestedScrollView for the cast to
                                                            // pass.
                                                            return new NestedScrollBinding((NestedScrollView) rootView,
                                                                    titleText, tagLayout,
                                                                    subtitleText, recyclerView,
                                                                    shapeableImageView, actionButton,
                                                                    webView, progressBar,
                                                                    footerText);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only after a failed lookup; id still holds the ID that came back null.
            break missingId;
        }
        // getResourceName maps the ID to its full resource name for the message, and throws
        // Resources.NotFoundException if the ID has no entry.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
