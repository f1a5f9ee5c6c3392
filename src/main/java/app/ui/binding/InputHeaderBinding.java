/*
 * Binds an already-inflated field-and-button block, exposing the action button, the text field and
 * its wrapping layout. Unlike the inflating bindings, it offers only bind, so the caller supplies
 * a root it has already obtained from a larger tree. bind checks the three children in order and
 * throws on the first one that is missing.
 */
package app.ui.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of layout_edit_name_header, the name field included at the top of fragment_edit_profile.
 */
public final class InputHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final TextInputLayout inputLayout;

  /**
   * Private, so bind is the sole factory and every instance holds three non-null views.
   */
  private InputHeaderBinding(@NonNull LinearLayoutCompat rootView, @NonNull MaterialButton actionButton, @NonNull TextInputEditText input, @NonNull TextInputLayout inputLayout) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.input = input;
    this.inputLayout = inputLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /** Throws NullPointerException naming the first required view that is missing. */
  @NonNull
  public static InputHeaderBinding bind(@NonNull View rootView) {
    // id always holds the ID being searched, so the exception after a break names that view.
    int id;
    missingId: {
      // actionButton is checked first. If it is absent, input and inputLayout are never searched.
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      id = R.id.input;
      TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }
      id = R.id.inputLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }
      // The root must be a LinearLayoutCompat. A different root class throws ClassCastException
      // after the children have been found.
      return new InputHeaderBinding((LinearLayoutCompat) rootView, actionButton, input, inputLayout);
    }
    // getResourceName gives the readable full name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
