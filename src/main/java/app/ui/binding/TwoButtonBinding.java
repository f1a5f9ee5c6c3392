/*
 * Binds the two buttons of one inflated layout for typed access: inflate builds the view tree
 * without a parent and passes it to bind. bind requires both buttons to be present below the root
 * before it constructs the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of fragment_delete_profile: the confirm and the cancel button.
 */
public final class TwoButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  private TwoButtonBinding(@NonNull LinearLayoutCompat rootView, @NonNull MaterialButton firstButton, @NonNull MaterialButton secondButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent null and attachToRoot false, so the caller attaches getRoot itself.
    View root = inflater.inflate(R.layout.fragment_delete_profile, null, false);
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view that is missing. */
  @NonNull
  public static TwoButtonBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run firstButton, then secondButton; a break carries the ID in id to the throw, so
    // when both are missing the message names firstButton.
    missingId: {
      id = R.id.firstButton;
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }
      id = R.id.secondButton;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }
      // Reached only when both buttons were found; the cast needs the root to be a
      // LinearLayoutCompat.
      return new TwoButtonBinding((LinearLayoutCompat) rootView, firstButton, secondButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
