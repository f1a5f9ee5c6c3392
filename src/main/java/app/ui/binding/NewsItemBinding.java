/*
 * Holds a numbered-row layout of three texts under a constraint layout. The caller constructs it
 * directly from views it has already found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of item_numbered_news; the adapter looks them up itself.
 */
public final class NewsItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView title;

  /**
   * The three TextView parameters share a type, so swapping date, number or title still compiles
   * while binding the wrong view.
   */
  public NewsItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView date, @NonNull TextView number, @NonNull TextView title) {
    this.rootView = rootView;
    this.date = date;
    this.number = number;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
