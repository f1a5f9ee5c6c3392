/*
 * Gives typed access to the views of one inflated layout: inflate creates the view tree without a
 * parent and hands it to bind. bind looks up each required child by ID and builds the binding, or
 * throws if one is absent. The binding holds only references, and getRoot is the view a caller
 * attaches or sets as content.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of fragment_guide_bottom: a title, a text and the close button.
 */
public final class TextPairBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButton button;

  private TextPairBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView subtitle, @NonNull TextView title, @NonNull MaterialButton button) {
    this.rootView = rootView;
    this.subtitle = subtitle;
    this.title = title;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static TextPairBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and attachToRoot false: the tree is attached nowhere, so the caller must add
    // getRoot to its container itself.
    View root = inflater.inflate(R.layout.fragment_guide_bottom, null, false);
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view that is missing. */
  @NonNull
  public static TextPairBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID just looked up, so a break out of this block leaves the missing one in it;
    // e.g. subtitle found but title absent gives a message naming the title resource.
    missingId: {
      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }
      // The cast needs the layout's root to be a LinearLayoutCompat.
      return new TextPairBinding((LinearLayoutCompat) rootView, subtitle, title, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
