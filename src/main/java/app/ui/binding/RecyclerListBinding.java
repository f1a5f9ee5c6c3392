/*
 * Binds the city sheet, whose only required child is a RecyclerView under a LinearLayoutCompat
 * root. inflate builds the layout unattached, and bind finds the list or throws with its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of fragment_cities_bottom: the city list.
 */
public final class RecyclerListBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * Resolved from R.id.recyclerView, the same id name the comments binding uses; each search is
   * confined to its own root.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private RecyclerListBinding(@NonNull LinearLayoutCompat rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_cities_bottom, null, false);
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view that is missing. */
  @NonNull
  public static RecyclerListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup the labelled block has one exit: a missing list breaks here and the
      // message names recyclerView.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      return new RecyclerListBinding((LinearLayoutCompat) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
