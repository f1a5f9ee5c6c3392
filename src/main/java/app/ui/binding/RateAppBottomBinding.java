/*
 * Binds the rate-app sheet: a title, a text input, a counter text and two buttons beneath a
 * LinearLayoutCompat root. bind requires all five children and checks them in the order title,
 * input, counter, cancel, send; inflate just inflates the layout unattached and calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of fragment_rate_app_bottom: the reason field with its title and counter, and two buttons.
 */
public final class RateAppBottomBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final TextView reasonTitle;

  /**
   * The binding holds references only and sets no text or listeners on reasonInput or counterText.
   */
  @NonNull
  public final EditText reasonInput;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton sendButton;

  private RateAppBottomBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView reasonTitle, @NonNull EditText reasonInput, @NonNull TextView counterText, @NonNull MaterialButton cancelButton, @NonNull MaterialButton sendButton) {
    this.rootView = rootView;
    this.reasonTitle = reasonTitle;
    this.reasonInput = reasonInput;
    this.counterText = counterText;
    this.cancelButton = cancelButton;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RateAppBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as parent leaves the root unattached, and its layout attributes are not applied
    // against any container.
    View root = inflater.inflate(R.layout.fragment_rate_app_bottom, null, false);
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view that is missing. */
  @NonNull
  public static RateAppBottomBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks with id set to it; if counterText is missing, reasonTitle and
    // reasonInput were found first and the message names counterText.
    missingId: {
      id = R.id.reasonTitle;
      TextView reasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (reasonTitle == null) {
        break missingId;
      }
      id = R.id.reasonInput;
      EditText reasonInput = ViewBindings.findChildViewById(rootView, id);
      if (reasonInput == null) {
        break missingId;
      }
      id = R.id.counterText;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }
      id = R.id.sendButton;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }
      // All five lookups succeeded; the root must be a LinearLayoutCompat for this cast.
      return new RateAppBottomBinding((LinearLayoutCompat) rootView, reasonTitle, reasonInput, counterText, cancelButton, sendButton);
    }
    // Reached only after a break, so id names the one view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
