/*
 * Inflates the article detail layout and gives callers typed views through public fields, so they
 * never look views up by ID. inflate() builds the view tree with no parent and looks up
 * twenty-seven child IDs in a fixed order. It stops at the first absent ID by throwing
 * NullPointerException with that ID's resource name. When all are present, the root and sixteen
 * children go to the longer constructor, which chains to the shorter one and then sets the two
 * rating fields; the other eleven lookups only check that a view exists. getRoot() hands back the
 * LinearLayout root, which the binding never attaches anywhere itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Each public final view field is assigned once, in the shorter constructor, and never changes
 * afterwards; rateLayout and sourceText are not final and stay null unless the longer constructor
 * or a caller sets them.
 */
public final class ArticleDetailBinding implements ViewBinding {
    /**
     * The same object getRoot() returns; inflate() fills it with the inflated root cast to
     * LinearLayout.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ShapeableImageView articleImage;

    @NonNull
    public final TextView authorText;

    /**
     * Filled by the constructor's textView6 parameter, which inflate() passes as the TextView
     * found just before the one that becomes sourceText.
     */
    @NonNull
    public final TextView bodyText;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final TextView categoryText;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final ShimmerFrameLayout firstShimmerLayout;

    @NonNull
    public final LinearLayoutCompat metaLayout;

    @NonNull
    public final RecyclerView relatedRecyclerView;

    @NonNull
    public final ShimmerFrameLayout secondShimmerLayout;

    /**
     * Filled by the constructor's textView4 parameter; inflate() passes the TextView found right
     * after metaLayout's lookup.
     */
    @NonNull
    public final TextView nameText;

    @NonNull
    public final ImageView shareImage;

    /**
     * Filled by the constructor's textView5 parameter, not the first TextView.
     */
    @NonNull
    public final TextView titleText;

    /** The rating block (rateLayout id) and the comment count beside the rating (rateText id). */
    public ConstraintLayout rateLayout;

    /**
     * Set only by the longer constructor; inflate() fills it with the TextView looked up right
     * after bodyText's.
     */
    public TextView sourceText;

    /**
     * Assigns by position, and six parameters share the TextView type, so swapping two of them
     * still compiles: textView goes to authorText, textView2 to categoryText, textView3 to
     * dateText, textView4 to nameText, textView5 to titleText and textView6 to bodyText. This
     * constructor leaves rateLayout and sourceText null.
     */
    public ArticleDetailBinding(@NonNull LinearLayout linearLayout,
            @NonNull TextView textView, @NonNull ConstraintLayout constraintLayout,
            @NonNull ShapeableImageView shapeableImageView, @NonNull ImageButton imageButton,
            @NonNull TextView textView2, @NonNull RecyclerView recyclerView,
            @NonNull TextView textView3, @NonNull LinearLayoutCompat linearLayoutCompat,
            @NonNull TextView textView4, @NonNull TextView textView5,
            @NonNull ShimmerFrameLayout shimmerFrameLayout,
            @NonNull ShimmerFrameLayout shimmerFrameLayout2,
            @NonNull ImageView imageView, @NonNull TextView textView6) {
        this.rootView = linearLayout;
        this.authorText = textView;
        this.contentLayout = constraintLayout;
        this.articleImage = shapeableImageView;
        this.backButton = imageButton;
        this.categoryText = textView2;
        this.relatedRecyclerView = recyclerView;
        this.dateText = textView3;
        this.metaLayout = linearLayoutCompat;
        this.nameText = textView4;
        this.titleText = textView5;
        this.firstShimmerLayout = shimmerFrameLayout;
        this.secondShimmerLayout = shimmerFrameLayout2;
        this.shareImage = imageView;
        this.bodyText = textView6;
    }

    /** As above, plus the rating block and the comment count text. */
    public ArticleDetailBinding(@NonNull LinearLayout linearLayout,
            @NonNull TextView textView, @NonNull ConstraintLayout constraintLayout,
            @NonNull ShapeableImageView shapeableImageView, @NonNull ImageButton imageButton,
            @NonNull TextView textView2, @NonNull RecyclerView recyclerView,
            @NonNull TextView textView3, @NonNull LinearLayoutCompat linearLayoutCompat,
            @NonNull TextView textView4, @NonNull TextView textView5,
            @NonNull ShimmerFrameLayout shimmerFrameLayout,
            @NonNull ShimmerFrameLayout shimmerFrameLayout2,
            @NonNull ImageView imageView, @NonNull TextView textView6,
            @NonNull ConstraintLayout rateLayout, @NonNull TextView sourceText) {
        // Java requires this(...) to be the first statement, so the fifteen shared views are
        // stored before the two non-final fields are set.
        this(linearLayout, textView, constraintLayout, shapeableImageView, imageButton, textView2,
                recyclerView, textView3, linearLayoutCompat, textView4, textView5, shimmerFrameLayout,
                shimmerFrameLayout2, imageView, textView6);
        this.rateLayout = rateLayout;
        this.sourceText = sourceText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // For a binding made by inflate(), this is the inflated layout root itself, so adding it
        // to a parent shows every bound view.
        return rootView;
    }

    @NonNull
    public static ArticleDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the inflater returns the layout's own root
        // unattached and ignores the root element's layout_ attributes, since no parent exists to
        // build layout params from.
        View rootView = inflater.inflate(2131492970, null, false);
        // Set just before each lookup, so when a lookup fails it still names the absent view for
        // the exception message.
        int id;
        // Each nested if runs only when the previous lookup found its view; success returns from
        // the innermost branch, while any null falls out of the nest to the break and then to the
        // throw.
        missingId: {
            id = 2131296403;
            // Only checked, not stored. A view that exists under this ID but is not an
            // AppBarLayout makes the cast throw ClassCastException rather than the missing-view
            // exception; the same holds for every cast below.
            AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout != null) {
                id = 2131296409;
                // Becomes authorText.
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    id = 2131296410;
                    // This ImageView and the next one are only checked, not kept.
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (imageView != null) {
                        id = 2131296411;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (imageView2 != null) {
                            id = 2131296412;
                            // Becomes contentLayout.
                            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                            if (constraintLayout != null) {
                                id = 2131296413;
                                // Only checked; this local textView2 is not an argument of the
                                // constructor call below.
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (textView2 != null) {
                                    id = 2131296429;
                                    // Becomes articleImage.
                                    ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (shapeableImageView != null) {
                                        id = 2131296436;
                                        // Becomes backButton.
                                        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                        if (imageButton != null) {
                                            id = 2131296501;
                                            // Only checked, not kept.
                                            CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (toolbarLayout != null) {
                                                id = 2131296512;
                                                // Becomes categoryText, passed in the constructor's
                                                // textView2 slot.
                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (textView3 != null) {
                                                    id = 2131296513;
                                                    // Only checked, not kept.
                                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (linearLayout != null) {
                                                        id = 2131296516;
                                                        // Becomes relatedRecyclerView.
                                                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                        if (recyclerView != null) {
                                                            id = 2131296528;
                                                            // Only checked, not kept.
                                                            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (coordinatorLayout != null) {
                                                                id = 2131296545;
                                                                // Becomes dateText, passed in the constructor's
                                                                // textView3 slot.
                                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (textView4 != null) {
                                                                    id = 2131296612;
                                                                    // Becomes metaLayout.
                                                                    LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                                                                    if (linearLayoutCompat != null) {
                                                                        id = 2131296613;
                                                                        // Becomes nameText, passed in the constructor's
                                                                        // textView4 slot.
                                                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (textView5 != null) {
                                                                            id = 2131296757;
                                                                            // Only checked, not kept.
                                                                            ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                                                            if (imageButton2 != null) {
                                                                                id = 2131296839;
                                                                                // Becomes titleText, passed in the constructor's
                                                                                // textView5 slot.
                                                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (textView6 != null) {
                                                                                    id = 2131296939;
                                                                                    // Only checked, not kept.
                                                                                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (imageView3 != null) {
                                                                                        id = 2131296940;
                                                                                        // Becomes firstShimmerLayout.
                                                                                        ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (shimmerFrameLayout != null) {
                                                                                            id = 2131296960;
                                                                                            // Becomes secondShimmerLayout.
                                                                                            ShimmerFrameLayout shimmerFrameLayout2 = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (shimmerFrameLayout2 != null) {
                                                                                                id = 2131296981;
                                                                                                // Becomes shareImage.
                                                                                                ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (imageView4 != null) {
                                                                                                    // Becomes rateLayout.
                                                                                                    id = 2131296982;
                                                                                                    ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (constraintLayout2 != null) {
                                                                                                        id = 2131296983;
                                                                                                        // Becomes bodyText, passed in the constructor's
                                                                                                        // textView6 slot.
                                                                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (textView7 != null) {
                                                                                                            // Becomes sourceText; the next two must be present but are
                                                                                                            // not kept.
                                                                                                            id = 2131296984;
                                                                                                            TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (textView8 != null) {
                                                                                                                id = 2131297202;
                                                                                                                LinearLayoutCompat linearLayoutCompat2 = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (linearLayoutCompat2 != null) {
                                                                                                                    id = 2131297210;
                                                                                                                    TextView textView9 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (textView9 != null) {
                                                                                                                        // Reached only when all twenty-seven lookups
                                                                                                                        // succeed. The root is cast to LinearLayout, so a
                                                                                                                        // layout with another root type throws
                                                                                                                        // ClassCastException here. The two trailing
                                                                                                                        // arguments select the longer constructor, which
                                                                                                                        // fills rateLayout and sourceText.
                                                                                                                        return new ArticleDetailBinding((LinearLayout) rootView,
                                                                                                                                textView, constraintLayout,
                                                                                                                                shapeableImageView, imageButton,
                                                                                                                                textView3, recyclerView,
                                                                                                                                textView4, linearLayoutCompat,
                                                                                                                                textView5, textView6,
                                                                                                                                shimmerFrameLayout,
                                                                                                                                shimmerFrameLayout2, imageView4,
                                                                                                                                textView7, constraintLayout2, textView8);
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
                    }
                }
            }
            // Reached only after a failed lookup; it leaves the labeled block so control goes to
            // the throw, with id still set to the absent view's ID.
            break missingId;
        }
        // getResourceName turns the ID into its full resource name for the message; an ID with no
        // resource entry makes it throw Resources.NotFoundException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
