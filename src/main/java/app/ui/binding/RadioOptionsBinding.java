/*
 * Binds the language sheet: two buttons, then a radio group with three radios, all below a
 * LinearLayoutCompat root. bind looks up the buttons first, then the group, then the radios, and
 * the first lookup that comes back null aborts with a NullPointerException naming it. inflate
 * creates the layout with no parent and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of fragment_edit_language_bottom: the Russian and Kazakh buttons and the language radios.
 */
public final class RadioOptionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * Bound from R.id.firstButton and R.id.secondButton, the same ids the theme sheet binding uses;
   * each search is confined to its own root, so the two do not clash.
   */
  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * Radio fields follow lookup order: firstRadio is englishRadio, secondRadio is kazakhRadio,
   * thirdRadio is russianRadio.
   */
  @NonNull
  public final MaterialRadioButton firstRadio;

  @NonNull
  public final MaterialRadioButton secondRadio;

  @NonNull
  public final MaterialRadioButton thirdRadio;

  private RadioOptionsBinding(@NonNull LinearLayoutCompat rootView, @NonNull MaterialButton firstButton, @NonNull MaterialButton secondButton, @NonNull RadioGroup radioGroup, @NonNull MaterialRadioButton firstRadio, @NonNull MaterialRadioButton secondRadio, @NonNull MaterialRadioButton thirdRadio) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.radioGroup = radioGroup;
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
    this.thirdRadio = thirdRadio;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_edit_language_bottom, null, false);
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view that is missing. */
  @NonNull
  public static RadioOptionsBinding bind(@NonNull View rootView) {
    int id;
    // With a layout missing both languageGroup and russianRadio, the break comes at the group
    // lookup, so only languageGroup is reported and the radios are never searched.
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
      id = R.id.languageGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }
      id = R.id.englishRadio;
      MaterialRadioButton firstRadio = ViewBindings.findChildViewById(rootView, id);
      if (firstRadio == null) {
        break missingId;
      }
      id = R.id.kazakhRadio;
      MaterialRadioButton secondRadio = ViewBindings.findChildViewById(rootView, id);
      if (secondRadio == null) {
        break missingId;
      }
      id = R.id.russianRadio;
      MaterialRadioButton thirdRadio = ViewBindings.findChildViewById(rootView, id);
      if (thirdRadio == null) {
        break missingId;
      }
      // The root cast throws ClassCastException if the layout's top view is of another type, even
      // though all six children were already found.
      return new RadioOptionsBinding((LinearLayoutCompat) rootView, firstButton, secondButton, radioGroup, firstRadio, secondRadio, thirdRadio);
    }
    // The message is the fixed prefix plus the resource name, ending in id/languageGroup for the
    // case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
