/*
 * Binds the period sheet under a LinearLayoutCompat root: a close button, a radio group holding
 * five radios for day, week, month, year and all, and an apply button. bind looks them up top to
 * bottom and returns a binding only when all eight are found; inflate builds the layout unattached
 * and calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of fragment_select_period_bottom: one radio per IntervalType and the apply button.
 */
public final class SelectPeriodBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final ImageButton closeButton;

  /**
   * Resolved from R.id.periodGroup; the binding reads no checked state, so the caller reads the
   * selection from this group or the radios.
   */
  @NonNull
  public final RadioGroup radioGroup;

  /**
   * Five radios, one per period, each bound from an id matching its field name.
   */
  @NonNull
  public final MaterialRadioButton dayRadio;

  @NonNull
  public final MaterialRadioButton weekRadio;

  @NonNull
  public final MaterialRadioButton monthRadio;

  @NonNull
  public final MaterialRadioButton yearRadio;

  @NonNull
  public final MaterialRadioButton allRadio;

  @NonNull
  public final MaterialButton applyButton;

  private SelectPeriodBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageButton closeButton, @NonNull RadioGroup radioGroup, @NonNull MaterialRadioButton dayRadio, @NonNull MaterialRadioButton weekRadio, @NonNull MaterialRadioButton monthRadio, @NonNull MaterialRadioButton yearRadio, @NonNull MaterialRadioButton allRadio, @NonNull MaterialButton applyButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.radioGroup = radioGroup;
    this.dayRadio = dayRadio;
    this.weekRadio = weekRadio;
    this.monthRadio = monthRadio;
    this.yearRadio = yearRadio;
    this.allRadio = allRadio;
    this.applyButton = applyButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller places getRoot into its container.
    View root = inflater.inflate(R.layout.fragment_select_period_bottom, null, false);
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view that is missing. */
  @NonNull
  public static SelectPeriodBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. If monthRadio is missing, closeButton, periodGroup,
    // dayRadio and weekRadio are found, the break comes with id set to R.id.monthRadio, and
    // yearRadio, allRadio and applyButton are never searched.
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.periodGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }
      id = R.id.dayRadio;
      MaterialRadioButton dayRadio = ViewBindings.findChildViewById(rootView, id);
      if (dayRadio == null) {
        break missingId;
      }
      id = R.id.weekRadio;
      MaterialRadioButton weekRadio = ViewBindings.findChildViewById(rootView, id);
      if (weekRadio == null) {
        break missingId;
      }
      id = R.id.monthRadio;
      MaterialRadioButton monthRadio = ViewBindings.findChildViewById(rootView, id);
      if (monthRadio == null) {
        break missingId;
      }
      id = R.id.yearRadio;
      MaterialRadioButton yearRadio = ViewBindings.findChildViewById(rootView, id);
      if (yearRadio == null) {
        break missingId;
      }
      id = R.id.allRadio;
      MaterialRadioButton allRadio = ViewBindings.findChildViewById(rootView, id);
      if (allRadio == null) {
        break missingId;
      }
      id = R.id.applyButton;
      MaterialButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }
      // The constructor is private, so this line is the only way a binding is created; the root
      // must be a LinearLayoutCompat.
      return new SelectPeriodBinding((LinearLayoutCompat) rootView, closeButton, radioGroup, dayRadio, weekRadio, monthRadio, yearRadio, allRadio, applyButton);
    }
    // Formats the failing id as its resource name so the message identifies the view rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
