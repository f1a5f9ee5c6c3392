/*
 * Wraps a framed strip made of an icon and a text, so callers reach those views through typed
 * final fields instead of repeated lookups. Nothing here finds or inflates views. Whoever calls
 * the public constructor passes in views it has already found, and getRoot hands back the frame.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of layout_announcement, the announcement strip included in item_news_big. Its root
 * is also the container.
 */
public final class IconTextBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView text;

  /**
   * There is no bind or inflate here, so the constructor is the only entry point. The caller must
   * pass the right views in this order, because nothing checks them.
   */
  public IconTextBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon, @NonNull FrameLayout container, @NonNull TextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.container = container;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
