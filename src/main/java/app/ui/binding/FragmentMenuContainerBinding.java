/*
 * Binds a layout rooted at a ConstraintLayout that holds four image buttons, three
 * LinearLayoutCompat bars, a WebView and a title TextView. inflate searches for eleven children in
 * ascending ID order and keeps nine of them in fields, while a FragmentContainerView and one
 * TextView only have to be present. The first missing ID ends the search and is reported in a
 * NullPointerException, so a binding returned by inflate has no null field. The title view is
 * stored in two fields that point to one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class FragmentMenuContainerBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageButton btnFirst;

    public final ImageButton btnSecond;

    public final LinearLayoutCompat firstBar;

    public final WebView miniWebView;

    public final ImageButton thirdBtn;

    public final ImageButton fourthBtn;

    public final LinearLayoutCompat secondBar;

    public final LinearLayoutCompat thirdBar;

    public final TextView tvTitle;

    /** The toolbar title: the same view as tvTitle, under the name the destination listener uses. */
    public final TextView toolbarTitle;

    /**
     * Stores each reference as given, with no checks; inflate is the path that ensures every
     * argument is non-null and of the declared type.
     */
    public FragmentMenuContainerBinding(ConstraintLayout rootView, ImageButton btnFirst, ImageButton btnSecond,
            LinearLayoutCompat firstBar, WebView miniWebView, ImageButton thirdBtn,
            ImageButton fourthBtn, LinearLayoutCompat secondBar,
            LinearLayoutCompat thirdBar, TextView tvTitle) {
        this.rootView = rootView;
        this.btnFirst = btnFirst;
        this.btnSecond = btnSecond;
        this.firstBar = firstBar;
        this.miniWebView = miniWebView;
        this.thirdBtn = thirdBtn;
        this.fourthBtn = fourthBtn;
        this.secondBar = secondBar;
        this.thirdBar = thirdBar;
        this.tvTitle = tvTitle;
        // No second lookup is made for toolbarTitle; it takes the reference already found for
        // tvTitle.
        this.toolbarTitle = tvTitle;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static FragmentMenuContainerBinding inflate(LayoutInflater inflater) {
        // The root is inflated with no parent, so it stays detached and layout attributes on the
        // XML root have no container to apply to until the caller adds it.
        View root = inflater.inflate(2131492940, null, false);
        // Set before every lookup so that, when the chain stops, it holds exactly the ID that was
        // not found.
        int id;
        // Each failed lookup breaks out of this labeled block, which skips the return and falls
        // through to the error path below.
        missingId:
        {
            // When several views are missing, only the first in this sequence is reported, because
            // the search stops at the first failure.
            id = 2131296436;
            ImageButton btnFirst = (ImageButton) ViewBindings.findChildViewById(root, 2131296436);
            if (btnFirst == null) {
                break missingId;
            }

            id = 2131296757;
            ImageButton btnSecond = (ImageButton) ViewBindings.findChildViewById(root, 2131296757);
            if (btnSecond == null) {
                break missingId;
            }

            id = 2131296796;
            // Checked only for presence: a layout without this view fails to inflate, but no field
            // keeps the result.
            FragmentContainerView clBottomNav = (FragmentContainerView) ViewBindings.findChildViewById(root, 2131296796);
            if (clBottomNav == null) {
                break missingId;
            }

            id = 2131296797;
            // Also presence-only; its result is not passed to the constructor.
            TextView clOne = (TextView) ViewBindings.findChildViewById(root, 2131296797);
            if (clOne == null) {
                break missingId;
            }

            id = 2131296798;
            LinearLayoutCompat firstBar = (LinearLayoutCompat) ViewBindings.findChildViewById(root, 2131296798);
            if (firstBar == null) {
                break missingId;
            }

            id = 2131296865;
            // Cast as a WebView, so a different view type at this ID throws ClassCastException
            // rather than taking the null path.
            WebView miniWebView = (WebView) ViewBindings.findChildViewById(root, 2131296865);
            if (miniWebView == null) {
                break missingId;
            }

            id = 2131297059;
            ImageButton thirdBtn = (ImageButton) ViewBindings.findChildViewById(root, 2131297059);
            if (thirdBtn == null) {
                break missingId;
            }

            id = 2131297196;
            ImageButton fourthBtn = (ImageButton) ViewBindings.findChildViewById(root, 2131297196);
            if (fourthBtn == null) {
                break missingId;
            }

            id = 2131297202;
            LinearLayoutCompat secondBar = (LinearLayoutCompat) ViewBindings.findChildViewById(root, 2131297202);
            if (secondBar == null) {
                break missingId;
            }

            id = 2131297209;
            LinearLayoutCompat thirdBar = (LinearLayoutCompat) ViewBindings.findChildViewById(root, 2131297209);
            if (thirdBar == null) {
                break missingId;
            }

            id = 2131297210;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(root, 2131297210);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only after all eleven lookups succeed; the root cast fails with
            // ClassCastException if the top element is not a ConstraintLayout.
            return new FragmentMenuContainerBinding((ConstraintLayout) root, btnFirst, btnSecond, firstBar,
                    miniWebView, thirdBtn, fourthBtn, secondBar, thirdBar, tvTitle);
        }
        // getResourceName turns the saved ID into its package:type/entry form, so a missing
        // thirdBtn is reported by the resource name of 2131297059 rather than by the bare number.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
