/*
 * Binds the comments screen, a two-radio sort group and the list below it, under a
 * LinearLayoutCompat root. bind resolves the four children in order; inflate is a shortcut that
 * inflates the layout unattached and then binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.radiobutton.MaterialRadioButton;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of fragment_comments: the sort choice (newest / best) above the comment list.
 */
public final class RadioChoiceBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * Bound from R.id.sortGroup; firstRadio comes from newestRadio and secondRadio from bestRadio.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final MaterialRadioButton firstRadio;

  @NonNull
  public final MaterialRadioButton secondRadio;

  /**
   * The comment list; bind only finds it and sets no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private RadioChoiceBinding(@NonNull LinearLayoutCompat rootView, @NonNull RadioGroup radioGroup, @NonNull MaterialRadioButton firstRadio, @NonNull MaterialRadioButton secondRadio, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_comments, null, false);
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view that is missing. */
  @NonNull
  public static RadioChoiceBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks here with id set to that lookup's id. If only recyclerView is
    // missing, the three radio lookups succeed first and the message then names recyclerView.
    missingId: {
      id = R.id.sortGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }
      id = R.id.newestRadio;
      MaterialRadioButton firstRadio = ViewBindings.findChildViewById(rootView, id);
      if (firstRadio == null) {
        break missingId;
      }
      id = R.id.bestRadio;
      MaterialRadioButton secondRadio = ViewBindings.findChildViewById(rootView, id);
      if (secondRadio == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      return new RadioChoiceBinding((LinearLayoutCompat) rootView, radioGroup, firstRadio, secondRadio, recyclerView);
    }
    // Reached only through a break; the resource name of the failed id becomes the suffix of the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
