/*
 * Binds a large screen layout with a LinearLayout root. It holds buttons, text views, an EditText,
 * two RecyclerViews, a shimmer container, an app bar, a scroll view, a switch, a frame and images,
 * plus two loading views kept outside the constructor. inflate looks the children up one by one,
 * leaves a labeled block at the first missing id, and turns that id into a resource name for a
 * NullPointerException. Once every lookup succeeds, it builds the binding and only then assigns
 * the two non-final shimmer fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import kz.lorvenia.tengrinewskotlin.R;

public final class ShimmerListBinding implements ViewBinding {
    /**
     * The inflated view itself; inflate casts it, so the layout's top element must be a
     * LinearLayout.
     */
    public final LinearLayout rootView;

    /**
     * backButton, closeButton and searchButton all share the ImageButton type but come from
     * separate ids, so mixing them up in the constructor call would not be caught at compile time.
     */
    public final ImageButton backButton;

    public final ImageButton closeButton;

    public final ImageView iconImage;

    public final TextView titleText;

    public final MaterialButton actionButton;

    public final ShimmerFrameLayout shimmerLayout;

    public final ImageButton searchButton;

    public final LinearLayoutCompat topBar;

    public final ConstraintLayout contentLayout;

    public final EditText searchField;

    public final LinearLayout emptyLayout;

    /**
     * listView and gridView are both RecyclerView filled from different ids; no adapter or layout
     * manager is set on either here.
     */
    public final RecyclerView listView;

    public final TextView subtitleText;

    public final TextView headerText;

    public final AppBarLayout appBar;

    public final TextView footerText;

    public final ScrollView scrollView;

    public final RecyclerView gridView;

    public final SwitchMaterial toggleSwitch;

    public final FrameLayout frameContainer;

    public final TextView statusText;

    public final ImageView logoImage;

    /** The two loading skeletons inside shimmerLayout: smart search's and the regular search's. */
    public View smartShimmer;

    /**
     * Neither final nor a constructor argument. Only inflate sets it, right after construction,
     * together with smartShimmer, so a binding built by calling the constructor directly leaves
     * both null until the caller assigns them.
     */
    public View regularShimmer;

    /**
     * Takes twenty-two views plus the root in a fixed positional order. Five TextView, three
     * ImageButton, two ImageView and two RecyclerView parameters share types, so swapping
     * same-typed arguments compiles and silently binds the wrong view.
     */
    public ShimmerListBinding(LinearLayout rootView, ImageButton backButton,
            ImageButton closeButton, ImageView iconImage, TextView titleText,
            MaterialButton actionButton, ShimmerFrameLayout shimmerLayout, ImageButton searchButton,
            LinearLayoutCompat topBar, ConstraintLayout contentLayout, EditText searchField,
            LinearLayout emptyLayout, RecyclerView listView, TextView subtitleText,
            TextView headerText, AppBarLayout appBar, TextView footerText, ScrollView scrollView,
            RecyclerView gridView, SwitchMaterial toggleSwitch, FrameLayout frameContainer,
            TextView statusText, ImageView logoImage) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.shimmerLayout = shimmerLayout;
        this.searchButton = searchButton;
        this.topBar = topBar;
        this.contentLayout = contentLayout;
        this.searchField = searchField;
        this.emptyLayout = emptyLayout;
        this.listView = listView;
        this.subtitleText = subtitleText;
        this.headerText = headerText;
        this.appBar = appBar;
        this.footerText = footerText;
        this.scrollView = scrollView;
        this.gridView = gridView;
        this.toggleSwitch = toggleSwitch;
        this.frameContainer = frameContainer;
        this.statusText = statusText;
        this.logoImage = logoImage;
    }

    @Override
    public final View getRoot() {
        // Returns the LinearLayout root, the same object inflate cast and passed in.
        return rootView;
    }

    /**
     * Static factory, and the only code shown that yields a binding with both shimmer fields
     * filled.
     */
    public static ShimmerListBinding inflate(LayoutInflater inflater) {
        // The root is created with no parent and is not attached to anything; the caller adds
        // getRoot() to its container.
        View view = inflater.inflate(2131492961, null, false);
        int id;
        // Each step assigns id, then searches, then breaks on null. Keeping that order is what
        // lets the code after the block report the right missing view.
        missingId: {
            id = 2131296436;
            ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(view, 2131296436);
            if (backButton == null) {
                break missingId;
            }

            id = 2131296467;
            ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(view, 2131296467);
            if (closeButton == null) {
                break missingId;
            }

            id = 2131296494;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, 2131296494);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131296501;
            CollapsingToolbarLayout mainCollapsing = (CollapsingToolbarLayout) ViewBindings.findChildViewById(view,
                    2131296501);
            if (mainCollapsing == null) {
                break missingId;
            }

            id = 2131296528;
            CoordinatorLayout mainContent = (CoordinatorLayout) ViewBindings.findChildViewById(view, 2131296528);
            if (mainContent == null) {
                break missingId;
            }

            id = 2131296883;
            TextView titleText = (TextView) ViewBindings.findChildViewById(view, 2131296883);
            if (titleText == null) {
                break missingId;
            }

            id = 2131296904;
            MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(view, 2131296904);
            if (actionButton == null) {
                break missingId;
            }

            id = 2131296940;
            // Another binding uses the same ShimmerFrameLayout id, but each inflate searches only
            // its own freshly inflated tree, so there is no clash.
            ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(view, 2131296940);
            if (shimmerLayout == null) {
                break missingId;
            }

            id = 2131296961;
            ProgressBar searchProgress = (ProgressBar) ViewBindings.findChildViewById(view, 2131296961);
            if (searchProgress == null) {
                break missingId;
            }

            id = 2131296972;
            ImageButton searchButton = (ImageButton) ViewBindings.findChildViewById(view, 2131296972);
            if (searchButton == null) {
                break missingId;
            }

            id = 2131296992;
            LinearLayoutCompat topBar = (LinearLayoutCompat) ViewBindings.findChildViewById(view, 2131296992);
            if (topBar == null) {
                break missingId;
            }

            id = 2131297037;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131297037);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131297038;
            EditText searchField = (EditText) ViewBindings.findChildViewById(view, 2131297038);
            if (searchField == null) {
                break missingId;
            }

            id = 2131297041;
            LinearLayout emptyLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131297041);
            if (emptyLayout == null) {
                break missingId;
            }

            id = 2131297042;
            RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(view, 2131297042);
            if (listView == null) {
                break missingId;
            }

            id = 2131297044;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, 2131297044);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131297085;
            TextView headerText = (TextView) ViewBindings.findChildViewById(view, 2131297085);
            if (headerText == null) {
                break missingId;
            }

            id = 2131297086;
            // Looked up under this local name and passed in as the appBar constructor argument.
            AppBarLayout tabLayoutHeaderView = (AppBarLayout) ViewBindings.findChildViewById(view, 2131297086);
            if (tabLayoutHeaderView == null) {
                break missingId;
            }

            id = 2131297088;
            TextView footerText = (TextView) ViewBindings.findChildViewById(view, 2131297088);
            if (footerText == null) {
                break missingId;
            }

            id = 2131297089;
            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, 2131297089);
            if (scrollView == null) {
                break missingId;
            }

            id = 2131297090;
            RecyclerView gridView = (RecyclerView) ViewBindings.findChildViewById(view, 2131297090);
            if (gridView == null) {
                break missingId;
            }

            id = 2131297091;
            SwitchMaterial toggleSwitch = (SwitchMaterial) ViewBindings.findChildViewById(view, 2131297091);
            if (toggleSwitch == null) {
                break missingId;
            }

            id = 2131297092;
            FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(view, 2131297092);
            if (frameContainer == null) {
                break missingId;
            }

            id = 2131297102;
            TextView statusText = (TextView) ViewBindings.findChildViewById(view, 2131297102);
            if (statusText == null) {
                break missingId;
            }

            id = 2131297124;
            ImageView logoImage = (ImageView) ViewBindings.findChildViewById(view, 2131297124);
            if (logoImage == null) {
                break missingId;
            }

            id = 2131297202;
            LinearLayoutCompat topBarLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(view, 2131297202);
            if (topBarLayout == null) {
                break missingId;
            }

            // These two use R.id constants instead of literal numbers and pass id itself to the
            // lookup, so id is already set correctly if the break is taken.
            id = R.id.smartShimmer;
            View smartShimmer = ViewBindings.findChildViewById(view, id);
            if (smartShimmer == null) {
                break missingId;
            }
            id = R.id.regularShimmer;
            View regularShimmer = ViewBindings.findChildViewById(view, id);
            if (regularShimmer == null) {
                break missingId;
            }
            // Construction happens only after every lookup in the block returned non-null,
            // including both shimmer views.
            ShimmerListBinding binding = new ShimmerListBinding((LinearLayout) view, backButton, closeButton, iconImage,
                    titleText, actionButton, shimmerLayout, searchButton, topBar, contentLayout,
                    searchField, emptyLayout, listView, subtitleText, headerText, tabLayoutHeaderView,
                    footerText, scrollView, gridView, toggleSwitch, frameContainer, statusText, logoImage);
            // Assigned after the constructor because they are not among its parameters. Both were
            // checked non-null above, so a binding returned from inflate never has them null.
            binding.smartShimmer = smartShimmer;
            binding.regularShimmer = regularShimmer;
            return binding;
        }
        // Only reachable through a break. id then holds whichever lookup failed, for example
        // R.id.regularShimmer when only that view is absent, and getResourceName turns it into the
        // name used in the message.
        String missingId = view.getResources().getResourceName(id);
        // A missing child surfaces as a NullPointerException with a message, not as a null
        // binding, so callers that handle inflate failures must expect that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
