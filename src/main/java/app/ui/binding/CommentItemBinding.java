/*
 * Holds the root and sixteen views of one comment_item row as public fields. It has no inflate or
 * bind, so whoever builds it must find each view and pass it to the public constructor in the
 * declared order. getRoot returns the root given there.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.radiobutton.MaterialRadioButton;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of comment_item. CommentAdapter looks the views up itself; the root also fills
 * commentLayout.
 */
public final class CommentItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * replyButton is typed as a TextView, so any TextView subclass, a Button included, fits here.
   */
  @NonNull
  public final TextView replyButton;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final LinearLayoutCompat commentsRv;

  @NonNull
  public final LinearLayoutCompat commentLayout;

  @NonNull
  public final TextView date;

  /**
   * rateDown is declared as AppCompatRadioButton and rateUp as MaterialRadioButton; because
   * MaterialRadioButton extends AppCompatRadioButton, either button can be passed for rateDown.
   */
  @NonNull
  public final AppCompatRadioButton rateDown;

  @NonNull
  public final View divider;

  @NonNull
  public final Button hideAnswers;

  @NonNull
  public final MaterialRadioButton rateUp;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final TextView userName;

  @NonNull
  public final LinearLayoutCompat repliesLayout;

  @NonNull
  public final RadioGroup rateGroup;

  @NonNull
  public final Button showOtherAnswers;

  /**
   * Many parameters share a type (four LinearLayoutCompat including the root, five TextView, two
   * Button), so swapping two of them at the call still compiles and binds the wrong view; the
   * views are stored without any check.
   */
  public CommentItemBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView replyButton, @NonNull ShapeableImageView avatar, @NonNull TextView commentText, @NonNull LinearLayoutCompat commentsRv, @NonNull LinearLayoutCompat commentLayout, @NonNull TextView date, @NonNull AppCompatRadioButton rateDown, @NonNull View divider, @NonNull Button hideAnswers, @NonNull MaterialRadioButton rateUp, @NonNull TextView ratingText, @NonNull ImageButton moreButton, @NonNull TextView userName, @NonNull LinearLayoutCompat repliesLayout, @NonNull RadioGroup rateGroup, @NonNull Button showOtherAnswers) {
    this.rootView = rootView;
    this.replyButton = replyButton;
    this.avatar = avatar;
    this.commentText = commentText;
    this.commentsRv = commentsRv;
    this.commentLayout = commentLayout;
    this.date = date;
    this.rateDown = rateDown;
    this.divider = divider;
    this.hideAnswers = hideAnswers;
    this.rateUp = rateUp;
    this.ratingText = ratingText;
    this.moreButton = moreButton;
    this.userName = userName;
    this.repliesLayout = repliesLayout;
    this.rateGroup = rateGroup;
    this.showOtherAnswers = showOtherAnswers;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
