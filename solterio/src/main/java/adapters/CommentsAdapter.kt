/*
 * Binds comments into rows and forwards each row's four buttons to the screen's listeners as
 * adapter positions, so the screen looks the comment up in its own list. A full bind fills every
 * field. A partial bind with a String payload replaces only the rating text, so the whole row is
 * not rebound after a vote.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import json.CommentsDataJson
import kz.ralravia.R

/**
 * A news item's comments (CommentsDataJson rows, each with its replies below it), with the row's reply, like,
 * dislike and report buttons handed to the screen by position. A vote's new rating comes as the change's payload.
 */
class CommentsAdapter(
    private val comments: List<Any>,
    private val replyListener: OnReplyClickListener,
    private val likeListener: OnLikeClickListener,
    private val dislikeListener: OnDislikeClickListener,
    private val warningListener: OnWarningClickListener,
    private val context: Context,
) : RecyclerView.Adapter<CommentsAdapter.Holder>() {

    /** The longest text shown in a row. */
    var maxTextLength = Int.MAX_VALUE

    interface OnReplyClickListener { fun onReplyClick(i: Int) }
    interface OnLikeClickListener { fun onLikeClick(b: Int) }
    interface OnDislikeClickListener { fun onDislikeClick(b: Int) }
    interface OnWarningClickListener { fun onWarningClick(i: Int) }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.comment_author)
        val text: TextView = view.findViewById(R.id.comment_text)
        val date: TextView = view.findViewById(R.id.comment_date)
        val rating: TextView = view.findViewById(R.id.comment_rating)
        val replies: TextView = view.findViewById(R.id.comment_replies)
    }

    override fun getItemCount() = comments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false)
        val holder = Holder(view)
        // Listeners are attached once per holder rather than per bind, and they read
        // bindingAdapterPosition at tap time. Once the row has been removed, that value can be
        // RecyclerView.NO_POSITION (-1).
        view.findViewById<View>(R.id.bt_reply_comment).setOnClickListener { replyListener.onReplyClick(holder.bindingAdapterPosition) }
        view.findViewById<View>(R.id.bt_like_comment).setOnClickListener { likeListener.onLikeClick(holder.bindingAdapterPosition) }
        view.findViewById<View>(R.id.bt_dislike_comment).setOnClickListener { dislikeListener.onDislikeClick(holder.bindingAdapterPosition) }
        view.findViewById<View>(R.id.bt_warning_comment).setOnClickListener { warningListener.onWarningClick(holder.bindingAdapterPosition) }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Every element must be a CommentsDataJson, or this cast throws ClassCastException.
        val comment = comments[position] as CommentsDataJson
        holder.name.text = comment.authorName
        // Cuts the text to maxTextLength characters. With 100, a 250-character comment shows its
        // first 100 characters; the default keeps the whole text, and a negative value makes take
        // throw.
        holder.text.text = comment.text.take(maxTextLength)
        holder.date.text = comment.date
        holder.rating.text = comment.rating.toString()
        holder.replies.text = comment.replies.joinToString("\n") { it.authorName + ": " + it.text }
        // Hidden when there are no replies, so the empty view takes no space.
        holder.replies.visibility = if (comment.replies.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
        // The last String payload wins, so payloads ["5", "7"] show 7. With no payloads, or
        // payloads of other types only, the row is fully bound.
        val rating = payloads.lastOrNull { it is String }
        if (rating == null) onBindViewHolder(holder, position) else holder.rating.text = rating.toString()
    }
}
