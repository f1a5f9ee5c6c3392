/*
 * Inflates or binds a screen holding one web view under a frame. inflate creates the detached tree
 * and passes it to bind. bind checks for the web view and either builds the binding or throws with
 * the resource name of the missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of fragment_privacy_policy: one web view.
 */
public final class PrivacyPolicyBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final WebView webView;

  private PrivacyPolicyBinding(@NonNull FrameLayout rootView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is not attached, so the caller must add it to a container.
    View root = inflater.inflate(R.layout.fragment_privacy_policy, null, false);
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view that is missing. */
  @NonNull
  public static PrivacyPolicyBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a failure can only report R.id.webView.
    missingId: {
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }
      // The root must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new PrivacyPolicyBinding((FrameLayout) rootView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
