/*
 * Shows a popup menu with a single reply entry under the row's more button when clicked. Each
 * click inflates a new popup. The entry's listener receives the callback, the comment and that
 * popup.
 */
package app.comments2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.comments.CommentsEventHandler
import app.core.ViewClickListener
import app.ui.binding.CommentItemBinding
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment

 class ReplyMenuClickListener(
    private val binding: CommentItemBinding,
    private val context: Context,
    private val comment: Comment,
    private val callback: CommentsEventHandler?,
) : View.OnClickListener {

    /**
     * The clicked view is ignored. The popup always anchors to the bound row's moreButton, which
     * is where bindComment attaches this listener.
     */
    override fun onClick(view: View) {
        val replyButton = binding.moreButton
        val context = context

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val popupView = inflater.inflate(R.layout.popup_reply_menu, null)
        val replyText = popupView.findViewById<TextView>(R.id.tvReply)
        replyText.text = context.getString(R.string.reply)

        val popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.popup_background))
            elevation = 8f
        }

        replyText.setOnClickListener(ViewClickListener(callback, comment, popupWindow, 0))

        popupWindow.showAsDropDown(replyButton)
    }
}
