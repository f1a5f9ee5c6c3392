package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of layout_news_header, the header included in fragment_news_shimmer.
 */
public final class HeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout headerFrame;

  @NonNull
  public final LinearLayoutCompat containerLinearLayout;

  @NonNull
  public final LinearLayout llWeb;

  @NonNull
  public final WebView webView;

  public HeaderBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout headerFrame, @NonNull LinearLayoutCompat containerLinearLayout, @NonNull LinearLayout llWeb, @NonNull WebView webView) {
    this.rootView = rootView;
    this.headerFrame = headerFrame;
    this.containerLinearLayout = containerLinearLayout;
    this.llWeb = llWeb;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
