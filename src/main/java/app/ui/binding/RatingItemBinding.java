/*
 * Holds six views of one rating row with a LinearLayoutCompat as root, which getRoot returns. The
 * constructor is public and there is no inflate or bind, so callers find the views themselves and
 * pass them in; nothing here looks them up or checks them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of item_rating, one user of the users rating.
 */
public final class RatingItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final TextView comments;

  /**
   * Typed as plain View, so only generic View methods such as visibility are available through it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView rating;

  @NonNull
  public final TextView rank;

  public RatingItemBinding(@NonNull LinearLayoutCompat rootView, @NonNull ShapeableImageView avatar, @NonNull TextView comments, @NonNull View divider, @NonNull TextView name, @NonNull TextView rating, @NonNull TextView rank) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.comments = comments;
    this.divider = divider;
    this.name = name;
    this.rating = rating;
    this.rank = rank;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
