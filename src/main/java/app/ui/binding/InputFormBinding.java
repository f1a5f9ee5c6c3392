/*
 * Inflates or binds a one-field form with a button, exposing the button, the text field and its
 * wrapping layout. inflate creates the detached tree and delegates to bind. bind resolves the
 * three children in order and fails on the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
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
 * Holds the views of fragment_edit_name_bottom: the name field and the save button.
 */
public final class InputFormBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final TextInputLayout inputLayout;

  /**
   * Private, so instances come only from bind, which has checked that all three views are present.
   */
  private InputFormBinding(@NonNull LinearLayoutCompat rootView, @NonNull MaterialButton firstButton, @NonNull TextInputEditText input, @NonNull TextInputLayout inputLayout) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.input = input;
    this.inputLayout = inputLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent leaves the root detached, so the caller attaches it.
    View root = inflater.inflate(R.layout.fragment_edit_name_bottom, null, false);
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view that is missing. */
  @NonNull
  public static InputFormBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the exception names the first view that was not found.
    int id;
    missingId: {
      // The order of lookups decides which ID is reported when several are missing: firstButton is
      // checked before input and inputLayout.
      id = R.id.firstButton;
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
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
      // The cast requires the bound root to be a LinearLayoutCompat. Any other root type throws
      // ClassCastException here.
      return new InputFormBinding((LinearLayoutCompat) rootView, firstButton, input, inputLayout);
    }
    // Reached only through a break, with id holding the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
