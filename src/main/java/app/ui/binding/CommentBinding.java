/*
 * Binds the item_comment layout to thirteen typed child views plus its root. inflate creates the
 * view tree and passes it to bind; bind looks up each required child in a fixed order and builds
 * the binding only once all are found. The constructor is private, so a binding comes only through
 * these two paths, and every field then refers to a view that was found in the layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.radiobutton.MaterialRadioButton;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of item_comment, a comment of the user with its news title, rating and replies.
 */
public final class CommentBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView date;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialRadioButton downButton;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView newsTitle;

  @NonNull
  public final RadioGroup rateGroup;

  @NonNull
  public final TextView rating;

  @NonNull
  public final TextView repliesCount;

  @NonNull
  public final TextView repliesEmpty;

  @NonNull
  public final TextView text;

  @NonNull
  public final MaterialRadioButton upButton;

  private CommentBinding(@NonNull LinearLayoutCompat rootView, @NonNull ShapeableImageView avatar, @NonNull ConstraintLayout container, @NonNull TextView date, @NonNull View divider, @NonNull MaterialRadioButton downButton, @NonNull TextView name, @NonNull TextView newsTitle, @NonNull RadioGroup rateGroup, @NonNull TextView rating, @NonNull TextView repliesCount, @NonNull TextView repliesEmpty, @NonNull TextView text, @NonNull MaterialRadioButton upButton) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.container = container;
    this.date = date;
    this.divider = divider;
    this.downButton = downButton;
    this.name = name;
    this.newsTitle = newsTitle;
    this.rateGroup = rateGroup;
    this.rating = rating;
    this.repliesCount = repliesCount;
    this.repliesEmpty = repliesEmpty;
    this.text = text;
    this.upButton = upButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from it, while
    // inflate still returns the layout's own root; attaching is left to addView below.
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view that is missing. */
  @NonNull
  public static CommentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block to the single error path; id is set
    // before each lookup, so after a break it names the missing view, e.g. a missing date view
    // leaves id at R.id.date.
    missingId: {
      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }
      // The field is named container, but its view is looked up under the id commentContainer.
      id = R.id.commentContainer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }
      id = R.id.divider;
      // divider is typed as a plain View, so a view of any type under this id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.downButton;
      // findChildViewById infers its return type, so a view of another type under this id passes
      // the null check and throws ClassCastException at the assignment.
      MaterialRadioButton downButton = ViewBindings.findChildViewById(rootView, id);
      if (downButton == null) {
        break missingId;
      }
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }
      id = R.id.newsTitle;
      TextView newsTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTitle == null) {
        break missingId;
      }
      id = R.id.rateGroup;
      RadioGroup rateGroup = ViewBindings.findChildViewById(rootView, id);
      if (rateGroup == null) {
        break missingId;
      }
      id = R.id.rating;
      TextView rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }
      id = R.id.repliesCount;
      TextView repliesCount = ViewBindings.findChildViewById(rootView, id);
      if (repliesCount == null) {
        break missingId;
      }
      id = R.id.repliesEmpty;
      TextView repliesEmpty = ViewBindings.findChildViewById(rootView, id);
      if (repliesEmpty == null) {
        break missingId;
      }
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }
      id = R.id.upButton;
      MaterialRadioButton upButton = ViewBindings.findChildViewById(rootView, id);
      if (upButton == null) {
        break missingId;
      }
      // The root is cast to LinearLayoutCompat; a different top-level view type in item_comment
      // throws ClassCastException rather than the missing-view error.
      return new CommentBinding((LinearLayoutCompat) rootView, avatar, container, date, divider, downButton, name, newsTitle, rateGroup, rating, repliesCount, repliesEmpty, text, upButton);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
