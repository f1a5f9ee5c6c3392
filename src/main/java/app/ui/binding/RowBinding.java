/*
 * Holds five views of one top news row under a ConstraintLayout root, which getRoot returns. No
 * inflate or bind is provided; the public constructor just stores the views it is given.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of item_top_news, one row of the top news list; the adapter looks them up itself.
 */
public final class RowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Row content is held as a WebView rather than a TextView, so callers fill it through WebView
   * methods.
   */
  @NonNull
  public final WebView content;

  @NonNull
  public final TextView commentsCount;

  @NonNull
  public final TextView date;

  /**
   * Plain View; only generic View operations apply.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView title;

  public RowBinding(@NonNull ConstraintLayout rootView, @NonNull WebView content, @NonNull TextView commentsCount, @NonNull TextView date, @NonNull View divider, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.commentsCount = commentsCount;
    this.date = date;
    this.divider = divider;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
