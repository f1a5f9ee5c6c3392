/*
 * Gives typed access to the close button and four project rows of the project filter sheet, each
 * row a layout paired with its radio. A caller either uses inflate, which builds the layout
 * detached from any parent and hands it to bind, or calls bind on a view it already has. bind
 * looks up the nine child views in a fixed order and stops at the first one it cannot find, so a
 * binding exists only when every view was found; its fields are final and stay fixed after
 * construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.radiobutton.MaterialRadioButton;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of fragment_project_filter_bottom: one row with a radio per project.
 */
public final class ProjectFilterBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayoutCompat; getRoot returns this same object.
   */
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final ImageButton closeButton;

  /**
   * News, auto, travel and sport each get a layout field and a radio field, looked up as separate
   * ids in that pairwise order.
   */
  @NonNull
  public final LinearLayoutCompat newsLayout;

  @NonNull
  public final MaterialRadioButton newsRadio;

  @NonNull
  public final LinearLayoutCompat autoLayout;

  @NonNull
  public final MaterialRadioButton autoRadio;

  @NonNull
  public final LinearLayoutCompat travelLayout;

  @NonNull
  public final MaterialRadioButton travelRadio;

  @NonNull
  public final LinearLayoutCompat sportLayout;

  @NonNull
  public final MaterialRadioButton sportRadio;

  private ProjectFilterBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageButton closeButton, @NonNull LinearLayoutCompat newsLayout, @NonNull MaterialRadioButton newsRadio, @NonNull LinearLayoutCompat autoLayout, @NonNull MaterialRadioButton autoRadio, @NonNull LinearLayoutCompat travelLayout, @NonNull MaterialRadioButton travelRadio, @NonNull LinearLayoutCompat sportLayout, @NonNull MaterialRadioButton sportRadio) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.newsLayout = newsLayout;
    this.newsRadio = newsRadio;
    this.autoLayout = autoLayout;
    this.autoRadio = autoRadio;
    this.travelLayout = travelLayout;
    this.travelRadio = travelRadio;
    this.sportLayout = sportLayout;
    this.sportRadio = sportRadio;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with attachToRoot false returns the root unattached, so the caller must add
    // getRoot to a container itself.
    View root = inflater.inflate(R.layout.fragment_project_filter_bottom, null, false);
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view that is missing. */
  @NonNull
  public static ProjectFilterBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is the single exit for failures: each lookup that returns null breaks out
    // while id still holds the id that failed. If newsRadio is absent, the break happens with id
    // equal to R.id.newsRadio, the six later lookups never run, and the message names newsRadio.
    missingId: {
      id = R.id.closeButton;
      // findChildViewById searches the children of rootView, not rootView itself.
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.newsLayout;
      LinearLayoutCompat newsLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsLayout == null) {
        break missingId;
      }
      id = R.id.newsRadio;
      MaterialRadioButton newsRadio = ViewBindings.findChildViewById(rootView, id);
      if (newsRadio == null) {
        break missingId;
      }
      id = R.id.autoLayout;
      LinearLayoutCompat autoLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoLayout == null) {
        break missingId;
      }
      id = R.id.autoRadio;
      MaterialRadioButton autoRadio = ViewBindings.findChildViewById(rootView, id);
      if (autoRadio == null) {
        break missingId;
      }
      id = R.id.travelLayout;
      LinearLayoutCompat travelLayout = ViewBindings.findChildViewById(rootView, id);
      if (travelLayout == null) {
        break missingId;
      }
      id = R.id.travelRadio;
      MaterialRadioButton travelRadio = ViewBindings.findChildViewById(rootView, id);
      if (travelRadio == null) {
        break missingId;
      }
      id = R.id.sportLayout;
      LinearLayoutCompat sportLayout = ViewBindings.findChildViewById(rootView, id);
      if (sportLayout == null) {
        break missingId;
      }
      id = R.id.sportRadio;
      MaterialRadioButton sportRadio = ViewBindings.findChildViewById(rootView, id);
      if (sportRadio == null) {
        break missingId;
      }
      // Reached only when all nine lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayoutCompat.
      return new ProjectFilterBinding((LinearLayoutCompat) rootView, closeButton, newsLayout, newsRadio, autoLayout, autoRadio, travelLayout, travelRadio, sportLayout, sportRadio);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
