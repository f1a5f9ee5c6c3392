/*
 * Binds fragment_edit_profile to its views: inflate creates the tree and passes it to bind, which
 * finds the five required children in order and builds the binding only once all of them exist.
 * The header is an included layout, so only its root is looked up here; that root is handed to
 * InputHeaderBinding.bind, which binds the header's own children. The constructor is private, so
 * inflate and bind are the only ways to get a binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of fragment_edit_profile: the close button, the name header, the error text and the
 * avatar list with its progress bar.
 */
public final class FragmentEditProfileBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final InputHeaderBinding header;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentEditProfileBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageButton closeButton, @NonNull InputHeaderBinding header, @NonNull TextView errorText, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.header = header;
    this.errorText = errorText;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // This binding has no overload that takes a parent; the root is inflated with no parent, so it
    // is neither attached nor given layout params from a container.
    View root = inflater.inflate(R.layout.fragment_edit_profile, null, false);
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view that is missing. */
  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.header;
      View headerRoot = ViewBindings.findChildViewById(rootView, id);
      if (headerRoot == null) {
        break missingId;
      }
      // The header is bound right after its root is found and before errorText is looked up, so
      // anything InputHeaderBinding.bind throws comes up ahead of the later lookups.
      InputHeaderBinding header = InputHeaderBinding.bind(headerRoot);
      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // The cast requires the root of the layout to be a LinearLayoutCompat, the type getRoot
      // returns.
      return new FragmentEditProfileBinding((LinearLayoutCompat) rootView, closeButton, header, errorText, progressBar, recyclerView);
    }
    // id holds the first id that was not found, e.g. R.id.progressBar when closeButton, header and
    // errorText exist but progressBar does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
