/*
 * Holds an error block of an image, a title, a text and a button under one constraint layout. The
 * caller builds it directly from views it has already found, since there is no bind or inflate
 * method here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of layout_news_error, the error footer included in fragment_news_detail.
 */
public final class NewsErrorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView footerImage;

  @NonNull
  public final TextView footerTitle;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final MaterialButton footerButton;

  /**
   * Arguments run root, image, title, text, button, in the same order as the fields. Swapping the
   * two TextViews would compile but bind the wrong views.
   */
  public NewsErrorBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView footerImage, @NonNull TextView footerTitle, @NonNull TextView footerText, @NonNull MaterialButton footerButton) {
    this.rootView = rootView;
    this.footerImage = footerImage;
    this.footerTitle = footerTitle;
    this.footerText = footerText;
    this.footerButton = footerButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
