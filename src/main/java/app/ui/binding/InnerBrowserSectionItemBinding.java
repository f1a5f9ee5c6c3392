/*
 * Wraps one tile's views: the constructor takes the root layout, icon and title, and getRoot
 * returns that same root to meet the ViewBinding contract.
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
 * Holds the views of inner_browser_section_item, one section tile; the adapter looks them up itself.
 */
public final class InnerBrowserSectionItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  /**
   * Each field is final and set only here; the NonNull marks are annotations, so no argument is
   * checked at run time.
   */
  public InnerBrowserSectionItemBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
