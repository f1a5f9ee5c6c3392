/*
 * Binds a large content layout rooted at a ConstraintLayout: MenuButtonView entries, text and
 * image views, two RecyclerViews, a ProgressBar, nested layouts and a ShapeableImageView. inflate
 * walks thirty-two IDs in ascending order and casts each found view to its expected type.
 * Twenty-nine of them are stored as public final fields, and the other three only have to exist.
 * At the first missing ID the labeled block is left and a NullPointerException names that
 * resource, so callers get either a complete binding or an exception, never a partial one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

import kz.lorvenia.tengrinewskotlin.ui.views.MenuButtonView;
import androidx.viewbinding.ViewBindings;

public final class MainContentBinding implements ViewBinding {
    /**
     * The same object getRoot() returns, kept with its concrete type so callers can use
     * ConstraintLayout methods without casting.
     */
    public final ConstraintLayout rootView;

    public final MenuButtonView btnArticles;

    public final MenuButtonView btnExit;

    public final TextView btnImgText;

    public final ImageView btnImgView;

    /**
     * Typed as the Material ShapeableImageView subclass, so callers can change its shape
     * appearance directly.
     */
    public final ShapeableImageView btnImage;

    public final MenuButtonView btnOpinion;

    /**
     * A RecyclerView, so its rows come from an adapter and layout manager set by the caller, not
     * from this field.
     */
    public final RecyclerView btnOpinionView;

    public final TextView cardBigtext;

    public final ImageView cardImg1View;

    public final ImageView cardImg2View;

    public final TextView cardSmalltext;

    public final MenuButtonView cardView;

    public final LinearLayoutCompat clBottomBar;

    /**
     * A nested ConstraintLayout inside the root, found by ID like any leaf view.
     */
    public final ConstraintLayout clExpand;

    public final ProgressBar pbContent;

    /**
     * Holds the second of the two RecyclerViews; each needs its own adapter.
     */
    public final RecyclerView rvContent;

    public final TextView tvDate;

    public final TextView tvDateOpinion;

    /**
     * An ImageView, so its content is set as an image and not as text.
     */
    public final ImageView tvDescriptionArticleOpinionView;

    public final MenuButtonView tvExpandArticles;

    public final ImageView tvImg1View;

    public final ImageView tvImg2View;

    public final ImageView tvImg3View;

    public final TextView tvSpeciaTextGradienl;

    public final ImageView tvSpeciadImg1View;

    public final LinearLayoutCompat tvSubBottomBar;

    public final TextView tvSubtitleTIme;

    public final ImageView tvSubtitleView;

    public final ImageView tvSubtitleView2;

    /**
     * Assigns the root and the twenty-nine child references in parameter order. Many neighbouring
     * parameters share a type, such as runs of ImageView and TextView, so a swapped argument in
     * inflate's call would compile and silently bind the wrong view.
     */
    public MainContentBinding(ConstraintLayout rootView, MenuButtonView btnArticles,
                              MenuButtonView btnExit, TextView btnImgText, ImageView btnImgView,
                              ShapeableImageView btnImage, MenuButtonView btnOpinion,
                              RecyclerView btnOpinionView, TextView cardBigtext,
                              ImageView cardImg1View, ImageView cardImg2View,
                              TextView cardSmalltext, MenuButtonView cardView,
                              LinearLayoutCompat clBottomBar, ConstraintLayout clExpand,
                              ProgressBar pbContent, RecyclerView rvContent, TextView tvDate,
                              TextView tvDateOpinion, ImageView tvDescriptionArticleOpinionView,
                              MenuButtonView tvExpandArticles, ImageView tvImg1View,
                              ImageView tvImg2View, ImageView tvImg3View,
                              TextView tvSpeciaTextGradienl, ImageView tvSpeciadImg1View,
                              LinearLayoutCompat tvSubBottomBar, TextView tvSubtitleTIme,
                              ImageView tvSubtitleView, ImageView tvSubtitleView2) {
        this.rootView = rootView;
        this.btnArticles = btnArticles;
        this.btnExit = btnExit;
        this.btnImgText = btnImgText;
        this.btnImgView = btnImgView;
        this.btnImage = btnImage;
        this.btnOpinion = btnOpinion;
        this.btnOpinionView = btnOpinionView;
        this.cardBigtext = cardBigtext;
        this.cardImg1View = cardImg1View;
        this.cardImg2View = cardImg2View;
        this.cardSmalltext = cardSmalltext;
        this.cardView = cardView;
        this.clBottomBar = clBottomBar;
        this.clExpand = clExpand;
        this.pbContent = pbContent;
        this.rvContent = rvContent;
        this.tvDate = tvDate;
        this.tvDateOpinion = tvDateOpinion;
        this.tvDescriptionArticleOpinionView = tvDescriptionArticleOpinionView;
        this.tvExpandArticles = tvExpandArticles;
        this.tvImg1View = tvImg1View;
        this.tvImg2View = tvImg2View;
        this.tvImg3View = tvImg3View;
        this.tvSpeciaTextGradienl = tvSpeciaTextGradienl;
        this.tvSpeciadImg1View = tvSpeciadImg1View;
        this.tvSubBottomBar = tvSubBottomBar;
        this.tvSubtitleTIme = tvSubtitleTIme;
        this.tvSubtitleView = tvSubtitleView;
        this.tvSubtitleView2 = tvSubtitleView2;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static MainContentBinding inflate(LayoutInflater inflater) {
        // With a null parent the root is not attached, and its XML layout attributes have no
        // container to apply to until the caller places it.
        View root = inflater.inflate(2131492939, null, false);
        // Updated before each lookup so that, on failure, it holds the one ID that was being
        // searched for.
        int id;
        // A labeled block stands in for an early-exit error path: any break skips the return at
        // the end and goes straight to the exception.
        missingId:
        {
            // The IDs are searched in ascending order, so if several are absent only the lowest,
            // the first one hit, appears in the error message.
            id = 2131296387;
            // findChildViewById searches below the root, and the cast throws ClassCastException if
            // a view of another type sits at this ID.
            MenuButtonView btnArticles = (MenuButtonView) ViewBindings.findChildViewById(root, 2131296387);
            if (btnArticles == null) {
                // Leaves the block at once; none of the later views are looked up.
                break missingId;
            }

            id = 2131296405;
            MenuButtonView btnExit = (MenuButtonView) ViewBindings.findChildViewById(root, 2131296405);
            if (btnExit == null) {
                break missingId;
            }

            id = 2131296409;
            TextView btnImgText = (TextView) ViewBindings.findChildViewById(root, 2131296409);
            if (btnImgText == null) {
                break missingId;
            }

            id = 2131296411;
            ImageView btnImgView = (ImageView) ViewBindings.findChildViewById(root, 2131296411);
            if (btnImgView == null) {
                break missingId;
            }

            id = 2131296413;
            // Checked only for presence: a layout lacking it fails inflation, but no field keeps
            // it.
            TextView labelText = (TextView) ViewBindings.findChildViewById(root, 2131296413);
            if (labelText == null) {
                break missingId;
            }

            id = 2131296429;
            // An ImageView that is not a ShapeableImageView at this ID would fail this cast with
            // ClassCastException instead of taking the null path.
            ShapeableImageView btnImage = (ShapeableImageView) ViewBindings.findChildViewById(root, 2131296429);
            if (btnImage == null) {
                break missingId;
            }

            id = 2131296472;
            MenuButtonView btnOpinion = (MenuButtonView) ViewBindings.findChildViewById(root, 2131296472);
            if (btnOpinion == null) {
                break missingId;
            }

            id = 2131296535;
            RecyclerView btnOpinionView = (RecyclerView) ViewBindings.findChildViewById(root, 2131296535);
            if (btnOpinionView == null) {
                break missingId;
            }

            id = 2131296620;
            TextView cardBigtext = (TextView) ViewBindings.findChildViewById(root, 2131296620);
            if (cardBigtext == null) {
                break missingId;
            }

            id = 2131296633;
            ImageView cardImg1View = (ImageView) ViewBindings.findChildViewById(root, 2131296633);
            if (cardImg1View == null) {
                break missingId;
            }

            id = 2131296699;
            ImageView cardImg2View = (ImageView) ViewBindings.findChildViewById(root, 2131296699);
            if (cardImg2View == null) {
                break missingId;
            }

            id = 2131296839;
            TextView cardSmalltext = (TextView) ViewBindings.findChildViewById(root, 2131296839);
            if (cardSmalltext == null) {
                break missingId;
            }

            id = 2131296952;
            // Same MenuButtonView type as btnArticles, btnExit, btnOpinion and tvExpandArticles,
            // so the ID alone tells these five apart.
            MenuButtonView cardView = (MenuButtonView) ViewBindings.findChildViewById(root, 2131296952);
            if (cardView == null) {
                break missingId;
            }

            id = 2131296958;
            LinearLayoutCompat clBottomBar = (LinearLayoutCompat) ViewBindings.findChildViewById(root, 2131296958);
            if (clBottomBar == null) {
                break missingId;
            }

            id = 2131296959;
            // A nested ConstraintLayout; its own children are reached by the lookups that follow,
            // not through this reference.
            ConstraintLayout clExpand = (ConstraintLayout) ViewBindings.findChildViewById(root, 2131296959);
            if (clExpand == null) {
                break missingId;
            }

            id = 2131296961;
            // The ProgressBar is required like any other view, so a layout that drops it fails
            // inflation even though it may be hidden at runtime.
            ProgressBar pbContent = (ProgressBar) ViewBindings.findChildViewById(root, 2131296961);
            if (pbContent == null) {
                break missingId;
            }

            id = 2131296971;
            RecyclerView rvContent = (RecyclerView) ViewBindings.findChildViewById(root, 2131296971);
            if (rvContent == null) {
                break missingId;
            }

            id = 2131296989;
            TextView tvDate = (TextView) ViewBindings.findChildViewById(root, 2131296989);
            if (tvDate == null) {
                break missingId;
            }

            id = 2131297028;
            // Presence-only: inflation fails without this ScrollView, yet it is not passed to the
            // constructor.
            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(root, 2131297028);
            if (scrollView == null) {
                break missingId;
            }

            id = 2131297048;
            TextView tvDateOpinion = (TextView) ViewBindings.findChildViewById(root, 2131297048);
            if (tvDateOpinion == null) {
                break missingId;
            }

            id = 2131297100;
            ImageView tvDescriptionArticleOpinionView = (ImageView) ViewBindings.findChildViewById(root, 2131297100);
            if (tvDescriptionArticleOpinionView == null) {
                break missingId;
            }

            id = 2131297107;
            MenuButtonView tvExpandArticles = (MenuButtonView) ViewBindings.findChildViewById(root, 2131297107);
            if (tvExpandArticles == null) {
                break missingId;
            }

            id = 2131297167;
            ImageView tvImg1View = (ImageView) ViewBindings.findChildViewById(root, 2131297167);
            if (tvImg1View == null) {
                break missingId;
            }

            id = 2131297189;
            ImageView tvImg2View = (ImageView) ViewBindings.findChildViewById(root, 2131297189);
            if (tvImg2View == null) {
                break missingId;
            }

            id = 2131297253;
            ImageView tvImg3View = (ImageView) ViewBindings.findChildViewById(root, 2131297253);
            if (tvImg3View == null) {
                break missingId;
            }

            id = 2131297257;
            // Presence-only; cast as an ImageView, so a view of another type here still throws
            // ClassCastException.
            ImageView tvImgText = (ImageView) ViewBindings.findChildViewById(root, 2131297257);
            if (tvImgText == null) {
                break missingId;
            }

            id = 2131297258;
            TextView tvSpeciaTextGradienl = (TextView) ViewBindings.findChildViewById(root, 2131297258);
            if (tvSpeciaTextGradienl == null) {
                break missingId;
            }

            id = 2131297259;
            ImageView tvSpeciadImg1View = (ImageView) ViewBindings.findChildViewById(root, 2131297259);
            if (tvSpeciadImg1View == null) {
                break missingId;
            }

            id = 2131297260;
            // A nested LinearLayoutCompat, like clBottomBar; both are stored so callers can change
            // their children or visibility.
            LinearLayoutCompat tvSubBottomBar = (LinearLayoutCompat) ViewBindings.findChildViewById(root, 2131297260);
            if (tvSubBottomBar == null) {
                break missingId;
            }

            id = 2131297261;
            TextView tvSubtitleTIme = (TextView) ViewBindings.findChildViewById(root, 2131297261);
            if (tvSubtitleTIme == null) {
                break missingId;
            }

            id = 2131297265;
            ImageView tvSubtitleView = (ImageView) ViewBindings.findChildViewById(root, 2131297265);
            if (tvSubtitleView == null) {
                break missingId;
            }

            id = 2131297283;
            ImageView tvSubtitleView2 = (ImageView) ViewBindings.findChildViewById(root, 2131297283);
            if (tvSubtitleView2 == null) {
                break missingId;
            }

            // Reached only after all thirty-two lookups succeed. The argument order must match the
            // constructor's parameter order one to one, and the root cast fails if the top element
            // is not a ConstraintLayout.
            return new MainContentBinding((ConstraintLayout) root, btnArticles, btnExit, btnImgText,
                    btnImgView, btnImage, btnOpinion, btnOpinionView, cardBigtext, cardImg1View,
                    cardImg2View, cardSmalltext, cardView, clBottomBar, clExpand, pbContent,
                    rvContent, tvDate, tvDateOpinion, tvDescriptionArticleOpinionView,
                    tvExpandArticles, tvImg1View, tvImg2View, tvImg3View, tvSpeciaTextGradienl,
                    tvSpeciadImg1View, tvSubBottomBar, tvSubtitleTIme, tvSubtitleView,
                    tvSubtitleView2);
        }
        // getResourceName maps the saved ID to its package:type/entry name; for example, if tvDate
        // is the first missing view, the message carries the resource name of 2131296989 rather
        // than the raw integer.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
