/*
 * Binds the web page layout: a web view with a progress bar, and an error panel holding a title
 * and two buttons. inflate creates the view tree with no parent and hands it to bind. bind finds
 * all six required children below the root in a fixed order and builds the binding only when each
 * is present; otherwise it throws with the name of the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of fragment_bottom_webview: the web view, its progress bar and the error panel with
 * its title and two buttons.
 */
public final class WebPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound to R.id.errorContainer; the field name differs from the ID.
   */
  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final WebView webView;

  private WebPageBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayoutCompat container, @NonNull MaterialButton primaryButton, @NonNull ProgressBar progressBar, @NonNull MaterialButton secondaryButton, @NonNull TextView title, @NonNull WebView webView) {
    this.rootView = rootView;
    this.container = container;
    this.primaryButton = primaryButton;
    this.progressBar = progressBar;
    this.secondaryButton = secondaryButton;
    this.title = title;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and not attached, so the caller attaches getRoot itself.
    View root = inflater.inflate(R.layout.fragment_bottom_webview, null, false);
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view that is missing. */
  @NonNull
  public static WebPageBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the ID under lookup so a break reaches the throw with it. The order errorContainer,
    // primaryButton, progressBar, secondaryButton, title, webView decides which is reported; e.g.
    // with progressBar and webView both absent the message names progressBar.
    missingId: {
      id = R.id.errorContainer;
      LinearLayoutCompat container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.primaryButton;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.secondaryButton;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }
      // Argument order follows the constructor's parameters; the cast needs a ConstraintLayout
      // root.
      return new WebPageBinding((ConstraintLayout) rootView, container, primaryButton, progressBar, secondaryButton, title, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
