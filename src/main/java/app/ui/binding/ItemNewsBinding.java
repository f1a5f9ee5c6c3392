/*
 * Binds an already-inflated news row and exposes its thirteen child views as typed final fields.
 * bind searches the row for each required ID in a fixed order, stops at the first one that is
 * absent, and throws naming it. Otherwise it builds the binding around the row's root. The field
 * names do not match the IDs they are bound from, so changing the layout means reading the mapping
 * in bind.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.checkbox.MaterialCheckBox;
import kz.lorvenia.tengrinewskotlin.R;

/**
 * Holds the views of item_news, the normal news row. Bound from a row inflated by the adapter.
 */
public final class ItemNewsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final WebView webView;

  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final ImageView ic_comment;

  @NonNull
  public final TextView tv_comment_count;

  @NonNull
  public final TextView tv_date;

  /**
   * Typed as plain View, so any view class carrying R.id.fixedDivider is accepted.
   */
  @NonNull
  public final View fixed_devider;

  @NonNull
  public final ImageView iv_news;

  @NonNull
  public final ImageView ic_type;

  @NonNull
  public final TextView tv_type;

  @NonNull
  public final TextView tv_title;

  @NonNull
  public final ImageView pin;

  @NonNull
  public final TextView tv_viewer_count;

  /**
   * Private, so bind is the only factory. The parameter order must match the argument order in the
   * return statement of bind.
   */
  private ItemNewsBinding(@NonNull LinearLayout rootView, @NonNull WebView webView, @NonNull MaterialCheckBox checkbox, @NonNull ImageView ic_comment, @NonNull TextView tv_comment_count, @NonNull TextView tv_date, @NonNull View fixed_devider, @NonNull ImageView iv_news, @NonNull ImageView ic_type, @NonNull TextView tv_type, @NonNull TextView tv_title, @NonNull ImageView pin, @NonNull TextView tv_viewer_count) {
    this.rootView = rootView;
    this.webView = webView;
    this.checkbox = checkbox;
    this.ic_comment = ic_comment;
    this.tv_comment_count = tv_comment_count;
    this.tv_date = tv_date;
    this.fixed_devider = fixed_devider;
    this.iv_news = iv_news;
    this.ic_type = ic_type;
    this.tv_type = tv_type;
    this.tv_title = tv_title;
    this.pin = pin;
    this.tv_viewer_count = tv_viewer_count;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** Throws NullPointerException naming the first required view that is missing. */
  @NonNull
  public static ItemNewsBinding bind(@NonNull View rootView) {
    // id holds the ID of the lookup in progress, so a break leaves it naming the missing view.
    int id;
    missingId: {
      // The fields come from differently named IDs: webView from adWebView, checkbox from
      // bookmark, ic_comment from commentsIcon, tv_comment_count from commentsCount, and so on.
      id = R.id.adWebView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }
      id = R.id.bookmark;
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }
      id = R.id.commentsIcon;
      ImageView ic_comment = ViewBindings.findChildViewById(rootView, id);
      if (ic_comment == null) {
        break missingId;
      }
      id = R.id.commentsCount;
      TextView tv_comment_count = ViewBindings.findChildViewById(rootView, id);
      if (tv_comment_count == null) {
        break missingId;
      }
      id = R.id.date;
      TextView tv_date = ViewBindings.findChildViewById(rootView, id);
      if (tv_date == null) {
        break missingId;
      }
      id = R.id.fixedDivider;
      // Because the target type is View, this lookup can only fail by being absent, never by a
      // class mismatch.
      View fixed_devider = ViewBindings.findChildViewById(rootView, id);
      if (fixed_devider == null) {
        break missingId;
      }
      id = R.id.image;
      ImageView iv_news = ViewBindings.findChildViewById(rootView, id);
      if (iv_news == null) {
        break missingId;
      }
      id = R.id.projectIcon;
      ImageView ic_type = ViewBindings.findChildViewById(rootView, id);
      if (ic_type == null) {
        break missingId;
      }
      id = R.id.projectTitle;
      TextView tv_type = ViewBindings.findChildViewById(rootView, id);
      if (tv_type == null) {
        break missingId;
      }
      id = R.id.title;
      TextView tv_title = ViewBindings.findChildViewById(rootView, id);
      if (tv_title == null) {
        break missingId;
      }
      // Example: if pinIcon is missing, ten lookups have succeeded and id is R.id.pinIcon, so the
      // message names pinIcon and viewsCount is not searched.
      id = R.id.pinIcon;
      ImageView pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }
      id = R.id.viewsCount;
      TextView tv_viewer_count = ViewBindings.findChildViewById(rootView, id);
      if (tv_viewer_count == null) {
        break missingId;
      }
      // The root must be a LinearLayout, otherwise the cast throws ClassCastException.
      return new ItemNewsBinding((LinearLayout) rootView, webView, checkbox, ic_comment, tv_comment_count, tv_date, fixed_devider, iv_news, ic_type, tv_type, tv_title, pin, tv_viewer_count);
    }
    // Reached only after a break, with id holding the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
