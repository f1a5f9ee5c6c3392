/*
 * Holds a menu-row layout with a divider, an icon, a dot image and a label, with the root exposed
 * as mainLayout. There is no lookup or inflate code here. The caller builds the binding from views
 * it has found itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textview.MaterialTextView;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of view_menu_button that MenuButtonView keeps; the view looks them up itself and the
 * root is its mainLayout.
 */
public final class MenuButtonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView dotImage;

  @NonNull
  public final MaterialTextView labelText;

  /**
   * The rootView argument is stored in mainLayout, which is also what getRoot returns. Nothing
   * checks that the views match, so the caller must pass them in this order.
   */
  public MenuButtonBinding(@NonNull ConstraintLayout rootView, @NonNull View divider, @NonNull ImageView iconImage, @NonNull ImageView dotImage, @NonNull MaterialTextView labelText) {
    this.mainLayout = rootView;
    this.divider = divider;
    this.iconImage = iconImage;
    this.dotImage = dotImage;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return mainLayout;
  }
}
