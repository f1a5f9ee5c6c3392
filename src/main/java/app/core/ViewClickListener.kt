/*
 * Click listener whose three untyped slots depend on clickType. For 0 they hold a comment handler,
 * the Comment and a PopupWindow; otherwise they hold a BottomWebViewFragment, its WebView and a
 * URL to reload.
 */
package app.core

import android.view.View
import android.webkit.WebView
import android.widget.PopupWindow
import app.comments.CommentsEventHandler
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import kz.lorvenia.tengrinewskotlin.ui.common.bottom_webview.BottomWebViewFragment

class ViewClickListener(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val clickType: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (clickType) {
            0 -> {
                val popupWindow = third as PopupWindow
                // The handler may be null; the popup is dismissed either way.
                val onCommentTextClick = first as CommentsEventHandler?
                onCommentTextClick?.invoke(second as Comment)
                popupWindow.dismiss()
            }
            else -> {
                val fragment = first as BottomWebViewFragment
                val webView = second as WebView
                val url = third as String
                fragment.showMessage("", false)
                // The message is cleared before the reload starts.
                webView.loadUrl(url)
            }
        }
    }
}
