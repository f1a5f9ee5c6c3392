/*
 * Binds the theme sheet, a radio group with three radios plus two buttons under one
 * LinearLayoutCompat root. inflate builds the layout without a parent and passes it to bind, which
 * checks the six children in order, so no instance is created while any of them is absent.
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
 * Holds the views of fragment_edit_theme_bottom: system / light / dark radios, save and cancel.
 */
public final class RadioButtonsBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * Found under R.id.themeGroup; the three radio fields map, in order, to systemRadio, lightRadio
   * and darkRadio.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final MaterialRadioButton firstRadio;

  @NonNull
  public final MaterialRadioButton secondRadio;

  @NonNull
  public final MaterialRadioButton thirdRadio;

  /**
   * Bound from R.id.firstButton and R.id.secondButton; the field names carry no role, so which
   * button does what is set by the layout and the caller.
   */
  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  private RadioButtonsBinding(@NonNull LinearLayoutCompat rootView, @NonNull RadioGroup radioGroup, @NonNull MaterialRadioButton firstRadio, @NonNull MaterialRadioButton secondRadio, @NonNull MaterialRadioButton thirdRadio, @NonNull MaterialButton firstButton, @NonNull MaterialButton secondButton) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
    this.thirdRadio = thirdRadio;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not applied against any container; the
    // caller attaches getRoot wherever it is shown.
    View root = inflater.inflate(R.layout.fragment_edit_theme_bottom, null, false);
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view that is missing. */
  @NonNull
  public static RadioButtonsBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it identifies exactly the view that
    // was missing. A layout lacking lightRadio stops at the third lookup and the exception names
    // lightRadio, even if darkRadio is missing too.
    missingId: {
      id = R.id.themeGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }
      id = R.id.systemRadio;
      MaterialRadioButton firstRadio = ViewBindings.findChildViewById(rootView, id);
      if (firstRadio == null) {
        break missingId;
      }
      id = R.id.lightRadio;
      MaterialRadioButton secondRadio = ViewBindings.findChildViewById(rootView, id);
      if (secondRadio == null) {
        break missingId;
      }
      id = R.id.darkRadio;
      MaterialRadioButton thirdRadio = ViewBindings.findChildViewById(rootView, id);
      if (thirdRadio == null) {
        break missingId;
      }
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
      // Only a root that is a LinearLayoutCompat passes this cast.
      return new RadioButtonsBinding((LinearLayoutCompat) rootView, radioGroup, firstRadio, secondRadio, thirdRadio, firstButton, secondButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
