/*
 * Inflates or binds a header-plus-pager screen and exposes its views as typed final fields.
 * inflate builds the view tree and hands it to bind. bind looks up each required child by ID in a
 * fixed order, stops at the first one that is missing, and either builds the binding or throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of fragment_home, used by the home and the for-you pages: the header with the two
 * logos, the profile images and buttons, the tabs and the pager.
 */
public final class ImageTabBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ShapeableImageView firstImage;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so bind is the only way to get an instance. That means every instance has passed all
   * nine lookups.
   */
  private ImageTabBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton closeButton, @NonNull ConstraintLayout container, @NonNull ImageView firstIcon, @NonNull ShapeableImageView firstImage, @NonNull ImageButton menuButton, @NonNull ImageView secondIcon, @NonNull ImageView secondImage, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.container = container;
    this.firstIcon = firstIcon;
    this.firstImage = firstImage;
    this.menuButton = menuButton;
    this.secondIcon = secondIcon;
    this.secondImage = secondImage;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTabBinding inflate(@NonNull LayoutInflater inflater) {
    // The tree is inflated with no parent and is not attached, so the caller must add getRoot() to
    // a container itself.
    View root = inflater.inflate(R.layout.fragment_home, null, false);
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view that is missing. */
  @NonNull
  public static ImageTabBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress. After a break, it therefore names the view
    // that was not found.
    int id;
    // Each break leaves this labeled block and skips the return, so control falls through to the
    // throw below. Example: if tabLayout is missing, seven lookups succeed, id is R.id.tabLayout,
    // and viewPager is never searched.
    missingId: {
      id = R.id.closeButton;
      // findChildViewById searches the children of rootView. Its generic result is cast to the
      // declared type, so a view with this ID but a different class fails with ClassCastException
      // rather than returning null.
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.firstIcon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }
      id = R.id.firstImage;
      ShapeableImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }
      id = R.id.menuButton;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }
      id = R.id.secondIcon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }
      id = R.id.secondImage;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      // The root is cast only after all children are found. If the layout's root is not a
      // ConstraintLayout, this throws ClassCastException.
      return new ImageTabBinding((ConstraintLayout) rootView, closeButton, container, firstIcon, firstImage, menuButton, secondIcon, secondImage, tabLayout, viewPager);
    }
    // Resources.getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
