/*
 * Holds the views of a scrolling profile screen as typed final fields: header texts, the avatar,
 * three MenuButtonView rows, an info panel, a web view, and tabs over a pager. There is no bind or
 * inflate here, so the caller finds every view and passes all sixteen to the public constructor in
 * field order. getRoot returns the NestedScrollView root.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import kz.lorvenia.tengrinewskotlin.R;
import kz.lorvenia.tengrinewskotlin.ui.views.MenuButtonView;

/**
 * Holds the views of fragment_profile that ProfileFragment keeps; the fragment looks them up itself.
 */
public final class ProfileBinding implements ViewBinding {
  /**
   * The root is a NestedScrollView, so the whole screen, pager included, sits inside one vertical
   * scroll.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ConstraintLayout profileHeader;

  @NonNull
  public final ShapeableImageView avatar;

  /**
   * MenuButtonView is a project type. Three of them are held here, in firstMenuButton,
   * secondMenuButton and thirdMenuButton.
   */
  @NonNull
  public final MenuButtonView firstMenuButton;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final TextView detailsText;

  @NonNull
  public final WebView webView;

  @NonNull
  public final MenuButtonView secondMenuButton;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final ConstraintLayout infoPanel;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final MenuButtonView thirdMenuButton;

  /**
   * Parameters follow the field order exactly. Several share a type, such as the TextViews, the
   * ImageViews and the three MenuButtonViews, so a swapped argument compiles but binds the wrong
   * view.
   */
  public ProfileBinding(@NonNull NestedScrollView rootView, @NonNull TextView headerTitle, @NonNull ConstraintLayout profileHeader, @NonNull ShapeableImageView avatar, @NonNull MenuButtonView firstMenuButton, @NonNull TextView nameText, @NonNull ImageView actionIcon, @NonNull TextView detailsText, @NonNull WebView webView, @NonNull MenuButtonView secondMenuButton, @NonNull ImageView infoIcon, @NonNull ConstraintLayout infoPanel, @NonNull TextView infoTitle, @NonNull TabLayout tabs, @NonNull ViewPager2 pager, @NonNull MenuButtonView thirdMenuButton) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
    this.profileHeader = profileHeader;
    this.avatar = avatar;
    this.firstMenuButton = firstMenuButton;
    this.nameText = nameText;
    this.actionIcon = actionIcon;
    this.detailsText = detailsText;
    this.webView = webView;
    this.secondMenuButton = secondMenuButton;
    this.infoIcon = infoIcon;
    this.infoPanel = infoPanel;
    this.infoTitle = infoTitle;
    this.tabs = tabs;
    this.pager = pager;
    this.thirdMenuButton = thirdMenuButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }
}
