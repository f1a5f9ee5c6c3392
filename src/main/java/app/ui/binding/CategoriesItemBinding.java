/*
 * Holds the root and three views of one categories_item row; there is no inflate or bind here, so
 * the caller finds the views and passes them to the public constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of categories_item, one currency rate; the adapter looks them up itself.
 */
public final class CategoriesItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView todayText;

  /**
   * The views are stored as given, with no lookup or null check, so the caller must make sure they
   * match the layout.
   */
  public CategoriesItemBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView iconView, @NonNull TextView nameText, @NonNull TextView todayText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.nameText = nameText;
    this.todayText = todayText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
