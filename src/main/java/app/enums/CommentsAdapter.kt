/*
 * Binds paged comments into CommentViewHolder rows and applies rating changes to items in place. A
 * row binds fully when first shown. After updateRating changes an item, it notifies with a
 * "rating_changed" payload, so bindItemWithPayloads refreshes only the rating controls. Click
 * listeners built during binding carry the comment and the holder. They report rating clicks
 * through onRate and opens through onCommentSelect, and the hosting screen sets both callbacks
 * before rows bind.
 */
package app.enums

import app.ui.comment.CommentOpenListener
import app.core.ItemDiffCallback
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.core.loadCommentAvatar
import app.core.setHtmlText
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.enums.RateType
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import app.ui.binding.CommentBinding
import news.ui.BindingAdapter
import news.ui.BindingViewHolder
import java.text.SimpleDateFormat
import java.util.Locale

class CommentsAdapter : BindingAdapter<Comment, BindingViewHolder>(
    ItemDiffCallback(0),
    1
) {

    val pageType: PageType? = null

    var onCommentSelect: ((Comment)-> Unit)? = null
    /**
     * Receives the comment, the RateType string the user picked, and the row's adapter position at
     * the moment of the click.
     */
    var onRate: ((Comment, type: String, position: Int)-> Unit)? = null

    override fun bindItemWithPayloads(
        holder: BindingViewHolder,
        position: Int,
        payloads: List<Any?>?
    ) {
        (holder as CommentViewHolder).apply viewHolder@{
            val comment = getItem(position)
            // A rating-only update skips rebinding the text, date, avatar and listeners. Any other
            // payload, including the reply one, takes the full branch below.
            if(payloads?.firstOrNull() == "rating_changed") {

                bindRating(comment?.rating ?: 0, RateType.stringToRateType(comment?.rateType ?: ""))
            }
            else {
                // The callbacks are read once per bind, so a callback assigned later reaches a row
                // only after that row is bound again.
                val commOpenListener = this@CommentsAdapter.onCommentSelect
                val commOnRate = this@CommentsAdapter.onRate
                binding.apply {
                    // the divider is shown only under the last item
                    divider.isVisible = absoluteAdapterPosition == (adapter.itemCount - 1)
                    setHtmlText(newsTitle, comment?.newsTitle)

                    name.text = comment?.name
                    text.text = comment?.text ?: "-"


                    // An empty or missing date shows "-". Otherwise a year-month-day
                    // hour:minute:second timestamp is cut down to day.month.year in the default
                    // locale.
                    date.text = comment?.date?.takeIf { it.isNotEmpty() }?.let { d ->
                        SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                            .format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(d))
                    } ?: "-"

                    rating.text = comment?.rating.toString()

                    // On the MyComments page the replies row shows either a pluralized count or
                    // the empty placeholder. On any other page the placeholder is shown and the
                    // count view is left as it was.
                    val isMyComments = adapter.pageType == PageType.MyComments

                    repliesEmpty.isVisible = !isMyComments
                    if(isMyComments) {
                        val nRepliesCount = comment?.replys?.size ?: 0
                        if(nRepliesCount == 0) {
                            repliesCount.isVisible = false
                            repliesEmpty.isVisible = true
                        }
                        else {
                            repliesEmpty.isVisible = false
                            repliesCount.isVisible = true
                            repliesCount.text = root.context.resources.getQuantityString(R.plurals.nReplies, nRepliesCount, nRepliesCount)
                        }
                    }

                    bindRating(comment?.rating ?: 0, RateType.stringToRateType(comment?.rateType ?: ""))
                    loadCommentAvatar(avatar, comment, root.context)

                    // Kind 0 marks the up button and 1 the down button. The listener reads the
                    // holder's position when clicked, not at bind time.
                    val rateListener = RateClickListener(comment, commOnRate, this@viewHolder, 0)
                    upButton.setOnClickListener(rateListener)

                    val rateListenerDown = RateClickListener(comment, commOnRate, this@viewHolder, 1)

                    downButton.setOnClickListener(rateListenerDown)

                    // Each tappable region gets its own open listener, carrying the adapter's
                    // select callback and a distinct trailing code.
                    newsTitle.setOnClickListener(CommentOpenListener(this@viewHolder, comment, commOpenListener, 4))
                    text.setOnClickListener(CommentOpenListener(this@viewHolder, comment, commOpenListener, 5))
                    repliesEmpty.setOnClickListener(CommentOpenListener(this@viewHolder, comment, commOpenListener, 6))
                    repliesCount.setOnClickListener(CommentOpenListener(this@viewHolder, comment, commOpenListener, 7))
                    container.setOnClickListener(CommentOpenListener(this@viewHolder, comment, commOpenListener, 8))
                }
            }
        }
    }

    // Rows bind through bindItemWithPayloads (payload mode); a plain bind has no payloads.
    override fun bindItem(holder: BindingViewHolder, position: Int) = bindItemWithPayloads(holder, position, null)

    override fun inflateItem(
        context: Context,
        parent: ViewGroup,
        inflater: LayoutInflater,
        viewType: Int
    ): BindingViewHolder {
        // The supplied inflater and viewType are not used. Every row is a CommentViewHolder, which
        // bindItemWithPayloads relies on when it casts the holder.
        return CommentViewHolder(this, CommentBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    fun updateRating(rateType: RateType, rating: Int, position: Int) {
        // The item object is changed in place, so the payload bind reads the new rating and type
        // from getItem. The notification is sent even if no item exists at that position.
        getItem(position)?.apply {
            this.rating = rating
            this.rateType = rateType.type
        }

        notifyItemChanged(position, "rating_changed")
    }

    fun updateReplyRating(rateType: RateType, rating: Int, position: Int, replyPosition: Int) {
        // replyPosition must lie inside the comment's replys list, otherwise get throws.
        getItem(position)?.replys?.get(replyPosition)?.apply {
            this.rating = rating
            this.rateType = rateType.type
        }

        notifyItemChanged(position, "reply_rating_changed")
    }
}
