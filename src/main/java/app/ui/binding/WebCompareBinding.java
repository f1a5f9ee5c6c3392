/*
 * Binds two web views and a text view of one inflated layout: inflate creates the parentless view
 * tree, and bind checks each required child before building the binding. A holder of the binding
 * can therefore use every field without null checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of fragment_job_details: the banner web view, the job web view and the plain text.
 */
public final class WebCompareBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final WebView firstWeb;

  @NonNull
  public final WebView secondWeb;

  @NonNull
  public final TextView title;

  private WebCompareBinding(@NonNull ConstraintLayout rootView, @NonNull WebView firstWeb, @NonNull WebView secondWeb, @NonNull TextView title) {
    this.rootView = rootView;
    this.firstWeb = firstWeb;
    this.secondWeb = secondWeb;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebCompareBinding inflate(@NonNull LayoutInflater inflater) {
    // Not attached to a parent; the caller adds getRoot where it belongs.
    View root = inflater.inflate(R.layout.fragment_job_details, null, false);
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view that is missing. */
  @NonNull
  public static WebCompareBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order firstWeb, secondWeb, title; the first absent one breaks out with its
    // ID left in id, e.g. a layout lacking only secondWeb yields a message with its resource name.
    missingId: {
      id = R.id.firstWeb;
      WebView firstWeb = ViewBindings.findChildViewById(rootView, id);
      if (firstWeb == null) {
        break missingId;
      }
      id = R.id.secondWeb;
      WebView secondWeb = ViewBindings.findChildViewById(rootView, id);
      if (secondWeb == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The root must be a ConstraintLayout for this cast to succeed.
      return new WebCompareBinding((ConstraintLayout) rootView, firstWeb, secondWeb, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
