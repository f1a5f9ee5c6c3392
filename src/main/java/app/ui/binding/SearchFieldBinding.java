/*
 * Binds the search screen under a LinearLayoutCompat root: a cancel text, clear and search image
 * buttons, the query input, an empty-state text, the result list, a progress bar and a retry
 * button. inflate makes the layout without a parent and passes it to bind, which looks the eight
 * children up in that order and throws on the first missing one. The binding only holds
 * references, so showing or hiding the empty, progress and retry views is left to whoever uses it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of fragment_search: the search field with its buttons, the result list, its progress
 * bar and the empty and retry views.
 */
public final class SearchFieldBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * Typed as TextView although named as a button; only TextView methods are available through this
   * field.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageButton btnClearSearch;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final EditText etSearch;

  /**
   * emptyView, newsResults, progressBar and retryView are all required, so a layout that drops any
   * of them fails bind even if that state is never shown.
   */
  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView newsResults;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton retryView;

  private SearchFieldBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView btnCancel, @NonNull ImageButton btnClearSearch, @NonNull ImageButton btnSearch, @NonNull EditText etSearch, @NonNull TextView emptyView, @NonNull RecyclerView newsResults, @NonNull ProgressBar progressBar, @NonNull MaterialButton retryView) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClearSearch = btnClearSearch;
    this.btnSearch = btnSearch;
    this.etSearch = etSearch;
    this.emptyView = emptyView;
    this.newsResults = newsResults;
    this.progressBar = progressBar;
    this.retryView = retryView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFieldBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_search, null, false);
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view that is missing. */
  @NonNull
  public static SearchFieldBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and the first null one breaks with id still set; a layout without
    // etSearch passes the three button lookups, breaks at the fourth and reports etSearch.
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }
      id = R.id.btnClearSearch;
      ImageButton btnClearSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnClearSearch == null) {
        break missingId;
      }
      id = R.id.btnSearch;
      ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }
      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      id = R.id.newsResults;
      RecyclerView newsResults = ViewBindings.findChildViewById(rootView, id);
      if (newsResults == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.retryView;
      MaterialButton retryView = ViewBindings.findChildViewById(rootView, id);
      if (retryView == null) {
        break missingId;
      }
      // All eight children exist; the root cast is the last step that can still fail.
      return new SearchFieldBinding((LinearLayoutCompat) rootView, btnCancel, btnClearSearch, btnSearch, etSearch, emptyView, newsResults, progressBar, retryView);
    }
    // The exception carries the missing view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
