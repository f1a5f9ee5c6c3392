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
 * Holds the views of layout_news_header, the header included in fragment_news_list: the title bar
 * (appBar) and the banner block (toolBarLayout) start hidden; the news page shows them.
 */
public final class HeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout appBar;

  @NonNull
  public final LinearLayoutCompat toolBarLayout;

  @NonNull
  public final LinearLayout llWeb;

  @NonNull
  public final WebView webView;

  public HeaderBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout appBar, @NonNull LinearLayoutCompat toolBarLayout, @NonNull LinearLayout llWeb, @NonNull WebView webView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolBarLayout = toolBarLayout;
    this.llWeb = llWeb;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
