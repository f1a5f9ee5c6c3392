/*
 * Inflates the item_button_pair layout, finds its two MaterialButton children by ID and keeps
 * them, with the root cast to LinearLayoutCompat, in a binding whose fields are set once in the
 * constructor. The lookups run in a fixed order and stop at the first missing ID, which becomes
 * the message of a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import kz.lorvenia.tengrinewskotlin.R;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the two buttons of fragment_permission_denied_bottom. Both are non-null once inflate returns.
 */
public final class ButtonPairBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  public ButtonPairBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton firstButton, @NonNull MaterialButton secondButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPairBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach set to false returns the root unattached, so the caller adds it to
    // a container.
    View root = inflater.inflate(R.layout.item_button_pair, null, false);
    int id;
    // id is updated before each lookup so that a break out of this block leaves it holding the ID
    // that was not found.
    missingId: {
      id = R.id.firstButton;
      MaterialButton firstButton = (MaterialButton) ViewBindings.findChildViewById(root, R.id.firstButton);
      if (firstButton == null) {
        break missingId;
      }
      id = R.id.secondButton;
      MaterialButton secondButton = (MaterialButton) ViewBindings.findChildViewById(root,
          R.id.secondButton);
      if (secondButton == null) {
        break missingId;
      }
      return new ButtonPairBinding((LinearLayoutCompat) root, firstButton, secondButton);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
