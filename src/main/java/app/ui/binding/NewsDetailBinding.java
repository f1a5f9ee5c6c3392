/*
 * Inflates fragment_news_detail and collects its views into one holder, including two nested
 * holders built from included sub-layouts: a NewsErrorBinding from the footer's four children and
 * a NewsShimmerBinding from the shimmer layout. Lookups run in a fixed order inside three nested
 * labelled blocks, one for the root and one for each sub-layout, and the first ID not found ends
 * inflation with a NullPointerException. Which block is left decides whose resources name the
 * missing ID. A few views must exist but are not kept in the result.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

import kz.lorvenia.tengrinewskotlin.R;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come either from inflate, after every lookup succeeded, or from the public
 * constructor, which only assigns its arguments.
 */
public final class NewsDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayoutCompat containerLayout;

  /**
   * Built from the sub-layout found under R.id.footerBinding; its root is that view cast to
   * ConstraintLayout.
   */
  @NonNull
  public final NewsErrorBinding footerBinding;

  @NonNull
  public final WebView primaryWebView;

  @NonNull
  public final WebView secondaryWebView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView captionView;

  @NonNull
  public final ImageView thumbView;

  @NonNull
  public final LinearLayoutCompat listContainer;

  /**
   * Built from the view under R.id.shimmerBinding cast to ShimmerFrameLayout; the four children
   * checked inside it are not passed to this holder.
   */
  @NonNull
  public final NewsShimmerBinding shimmerBinding;

  @NonNull
  public final ImageButton shareButton;

  /**
   * inflate fills this field with the ImageView found under R.id.thumbCardView.
   */
  @NonNull
  public final ImageView logoView;

  /**
   * The sixteen arguments go straight into the fields of the same names; several share a type
   * (three TextViews, three ImageViews, two WebViews), so swapped arguments in a call compile
   * without error.
   */
  public NewsDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull MaterialCheckBox checkBox,
      @NonNull TextView titleView, @NonNull ImageView iconView,
      @NonNull LinearLayoutCompat containerLayout, @NonNull NewsErrorBinding footerBinding,
      @NonNull WebView primaryWebView, @NonNull WebView secondaryWebView,
      @NonNull TextView subtitleView, @NonNull TextView captionView, @NonNull ImageView thumbView,
      @NonNull LinearLayoutCompat listContainer, @NonNull NewsShimmerBinding shimmerBinding,
      @NonNull ImageButton shareButton, @NonNull ImageView logoView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.checkBox = checkBox;
    this.titleView = titleView;
    this.iconView = iconView;
    this.containerLayout = containerLayout;
    this.footerBinding = footerBinding;
    this.primaryWebView = primaryWebView;
    this.secondaryWebView = secondaryWebView;
    this.subtitleView = subtitleView;
    this.captionView = captionView;
    this.thumbView = thumbView;
    this.listContainer = listContainer;
    this.shimmerBinding = shimmerBinding;
    this.shareButton = shareButton;
    this.logoView = logoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent and not attached; the caller adds getRoot() to its own container.
    View root = inflater.inflate(R.layout.fragment_news_detail, null, false);
    int id;
    // id is set before each root-level lookup; any break missingId, even from the nested blocks
    // below, lands after this block and reports id against the root view's resources.
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(root, R.id.closeButton);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.checkBox;
      MaterialCheckBox checkBox = (MaterialCheckBox) ViewBindings.findChildViewById(root, R.id.checkBox);
      if (checkBox == null) {
        break missingId;
      }
      id = R.id.titleView;
      TextView titleView = (TextView) ViewBindings.findChildViewById(root, R.id.titleView);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.iconView;
      ImageView iconView = (ImageView) ViewBindings.findChildViewById(root, R.id.iconView);
      if (iconView == null) {
        break missingId;
      }
      id = R.id.containerLayout;
      LinearLayoutCompat containerLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(root,
          R.id.containerLayout);
      if (containerLayout == null) {
        break missingId;
      }
      id = R.id.footerBinding;
      View footerBinding = ViewBindings.findChildViewById(root, R.id.footerBinding);
      if (footerBinding == null) {
        break missingId;
      }
      // The cast runs before the footer's children are checked, so a footer of another type fails
      // with ClassCastException rather than the missing-ID message.
      ConstraintLayout footerRoot = (ConstraintLayout) footerBinding;
      int footerId;
      // Views missing inside the footer are reported against the footer's resources
      missingFooterId: {
        // Each of the four footer children is required, so the error holder is only built when all
        // of them are present.
        footerId = R.id.footerImage;
        ImageView footerImage = (ImageView) ViewBindings.findChildViewById(footerBinding, R.id.footerImage);
        if (footerImage == null) {
          break missingFooterId;
        }
        footerId = R.id.footerTitle;
        TextView footerTitle = (TextView) ViewBindings.findChildViewById(footerBinding, R.id.footerTitle);
        if (footerTitle == null) {
          break missingFooterId;
        }
        footerId = R.id.footerText;
        TextView footerText = (TextView) ViewBindings.findChildViewById(footerBinding, R.id.footerText);
        if (footerText == null) {
          break missingFooterId;
        }
        footerId = R.id.footerButton;
        MaterialButton footerButton = (MaterialButton) ViewBindings.findChildViewById(footerBinding,
            R.id.footerButton);
        if (footerButton == null) {
          break missingFooterId;
        }
        NewsErrorBinding binding_footerBinding = new NewsErrorBinding(footerRoot, footerImage,
            footerTitle, footerText, footerButton);
        // From here the lookups target the root again but stay nested in the footer block, so they
        // set id and break missingId rather than footerId.
        id = R.id.cardView;
        // The card view must exist, but it is only checked and is not stored in the binding.
        MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(root, R.id.cardView);
        if (cardView == null) {
          break missingId;
        }
        id = R.id.primaryWebView;
        WebView primaryWebView = (WebView) ViewBindings.findChildViewById(root, R.id.primaryWebView);
        if (primaryWebView == null) {
          break missingId;
        }
        id = R.id.secondaryWebView;
        WebView secondaryWebView = (WebView) ViewBindings.findChildViewById(root, R.id.secondaryWebView);
        if (secondaryWebView == null) {
          break missingId;
        }
        id = R.id.subtitleView;
        TextView subtitleView = (TextView) ViewBindings.findChildViewById(root, R.id.subtitleView);
        if (subtitleView == null) {
          break missingId;
        }
        id = R.id.captionView;
        TextView captionView = (TextView) ViewBindings.findChildViewById(root, R.id.captionView);
        if (captionView == null) {
          break missingId;
        }
        id = R.id.thumbView;
        ImageView thumbView = (ImageView) ViewBindings.findChildViewById(root, R.id.thumbView);
        if (thumbView == null) {
          break missingId;
        }
        id = R.id.listContainer;
        LinearLayoutCompat listContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(root,
            R.id.listContainer);
        if (listContainer == null) {
          break missingId;
        }
        id = R.id.shimmerBinding;
        View shimmerBinding = ViewBindings.findChildViewById(root, R.id.shimmerBinding);
        if (shimmerBinding == null) {
          break missingId;
        }
        int shimmerId;
        // Views missing inside the shimmer are reported against the shimmer's resources
        missingShimmerId: {
          // The four shimmer children are checked for presence only; none of them is kept.
          shimmerId = R.id.containerFrameLayoutMore;
          FrameLayout frameLayoutMore = (FrameLayout) ViewBindings.findChildViewById(shimmerBinding,
              R.id.containerFrameLayoutMore);
          if (frameLayoutMore == null) {
            break missingShimmerId;
          }
          // This cast follows the first child check, so a missing containerFrameLayoutMore is
          // reported before a wrongly typed shimmer root.
          ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) shimmerBinding;
          shimmerId = R.id.eventLayout;
          FrameLayout eventLayout = (FrameLayout) ViewBindings.findChildViewById(shimmerBinding,
              R.id.eventLayout);
          if (eventLayout == null) {
            break missingShimmerId;
          }
          shimmerId = R.id.linearLayout2;
          LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(shimmerBinding,
              R.id.linearLayout2);
          if (linearLayout == null) {
            break missingShimmerId;
          }
          shimmerId = R.id.linearLayout3;
          LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(shimmerBinding,
              R.id.linearLayout3);
          if (linearLayout3 == null) {
            break missingShimmerId;
          }
          NewsShimmerBinding binding_shimmerBinding = new NewsShimmerBinding(shimmerFrameLayout);
          id = R.id.shareButton;
          ImageButton shareButton = (ImageButton) ViewBindings.findChildViewById(root, R.id.shareButton);
          if (shareButton == null) {
            break missingId;
          }
          // Required but not stored, like cardView.
          id = R.id.subtitleMaxView;
          ImageView subtitleMaxView = (ImageView) ViewBindings.findChildViewById(root, R.id.subtitleMaxView);
          if (subtitleMaxView == null) {
            break missingId;
          }
          // The view found here, not one under a logo ID, becomes logoView in the constructor call
          // below.
          id = R.id.thumbCardView;
          ImageView thumbCardView = (ImageView) ViewBindings.findChildViewById(root, R.id.thumbCardView);
          if (thumbCardView == null) {
            break missingId;
          }
          // tv_webLink is the last required view; it too is checked and then dropped.
          id = R.id.tv_webLink;
          LinearLayoutCompat tv_webLink = (LinearLayoutCompat) ViewBindings.findChildViewById(root,
              R.id.tv_webLink);
          if (tv_webLink == null) {
            break missingId;
          }
          // Reached only when every lookup at all three levels succeeded.
          return new NewsDetailBinding((ConstraintLayout) root, closeButton, checkBox, titleView,
              iconView, containerLayout, binding_footerBinding, primaryWebView, secondaryWebView,
              subtitleView, captionView, thumbView, listContainer, binding_shimmerBinding, shareButton,
              thumbCardView);
        }
        // A missing shimmer child, e.g. R.id.eventLayout, is named here from the shimmer view's
        // resources before any later root lookup is tried.
        String missingShimmerId = shimmerBinding.getResources().getResourceName(shimmerId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingShimmerId));
      }
      // Reached by break missingFooterId; footerId holds the footer child that was not found, and
      // the root views after the footer have not been looked up yet.
      String missingFooterId = footerBinding.getResources().getResourceName(footerId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingFooterId));
    }
    // Reached from any nesting level by break missingId, with id holding the root-level view that
    // was absent.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
