/*
 * Binds paged Comment items into comment cards. inflateItem builds each card's MultiLayoutBinding
 * and RateViewHolder, and bindItemWithPayloads fills the views and attaches click listeners that
 * capture the bound comment and the current callbacks. Rating clicks leave through rateCallback.
 * The result comes back through rateComment or rateReply, which change the cached item in place
 * and request a rebind carrying a payload string. The callbacks are read at bind time, so cards
 * bound before a callback is set keep the old value until they are rebound.
 */
package app.ui.comment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.core.loadCommentAvatar
import app.ui.binding.MultiLayoutBinding
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.radiobutton.MaterialRadioButton
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.RateType
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import news.ui.BindingAdapter

class CommentAdapter : BindingAdapter<Comment, RecyclerView.ViewHolder> {

    constructor(callback: DiffUtil.ItemCallback<Comment>, bindingType: Int)
            : super(callback, bindingType)

    /**
     * Receives a comment when its title, text, replies count or container is tapped, after
     * CommentOpenListener has set its commentOpenType.
     */
    var commentOpenCallback: ((Comment) -> Unit)? = null
    /**
     * Receives the comment, the requested rate type string (UP or DOWN) and the holder's adapter
     * position at click time.
     */
    var rateCallback: ((Comment, String, Int) -> Unit)? = null

    // Every listed child view is required; a missing one fails with its resource name.
    override fun inflateItem(
        context: Context,
        parent: ViewGroup,
        inflater: LayoutInflater,
        bindingType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val root = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item_card, parent, false)
        val eighth = ViewBindings.findChildViewById<View>(root, R.id.comment_card_title_txt) as TextView?
            ?: missingView(root, R.id.comment_card_title_txt)
        val ninth = ViewBindings.findChildViewById<View>(root, R.id.comment_card_avatar_img) as ShapeableImageView?
            ?: missingView(root, R.id.comment_card_avatar_img)
        // Looked up only to check that it exists; it is not kept in the binding.
        ViewBindings.findChildViewById<View>(root, R.id.comment_card_bottom_container) as LinearLayoutCompat?
            ?: missingView(root, R.id.comment_card_bottom_container)
        val seventh = ViewBindings.findChildViewById<View>(root, R.id.comment_card_name_txt) as TextView?
            ?: missingView(root, R.id.comment_card_name_txt)
        val fourth = ViewBindings.findChildViewById<View>(root, R.id.comment_card_comment_txt) as TextView?
            ?: missingView(root, R.id.comment_card_comment_txt)
        val tenth = ViewBindings.findChildViewById<View>(root, R.id.comment_card_dislike_btn) as AppCompatRadioButton?
            ?: missingView(root, R.id.comment_card_dislike_btn)
        val eleventh = ViewBindings.findChildViewById<View>(root, R.id.comment_card_like_btn) as MaterialRadioButton?
            ?: missingView(root, R.id.comment_card_like_btn)
        val sixth = ViewBindings.findChildViewById<View>(root, R.id.comment_card_likes_txt) as TextView?
            ?: missingView(root, R.id.comment_card_likes_txt)
        val fifth = ViewBindings.findChildViewById<View>(root, R.id.comment_card_date_txt) as TextView?
            ?: missingView(root, R.id.comment_card_date_txt)
        ViewBindings.findChildViewById<View>(root, R.id.comment_card_container) as LinearLayoutCompat?
            ?: missingView(root, R.id.comment_card_container)
        val twelfth = ViewBindings.findChildViewById<View>(root, R.id.comment_card_reaction_container) as LinearLayoutCompat?
            ?: missingView(root, R.id.comment_card_reaction_container)
        ViewBindings.findChildViewById<View>(root, R.id.comment_card_replies_img) as ImageView?
            ?: missingView(root, R.id.comment_card_replies_img)
        val fifth2 = ViewBindings.findChildViewById<View>(root, R.id.comment_card_reaction_group) as RadioGroup?
            ?: missingView(root, R.id.comment_card_reaction_group)
        val second = ViewBindings.findChildViewById<View>(root, R.id.comment_card_replies_txt) as TextView?
            ?: missingView(root, R.id.comment_card_replies_txt)
        // The root cast needs comment_item_card to have a LinearLayoutCompat root, and the
        // argument order must match the slots that bindItemWithPayloads reads back.
        val viewBinding = MultiLayoutBinding(
            root as LinearLayoutCompat, eighth, ninth, seventh, fourth, tenth, eleventh,
            sixth, fifth, twelfth, fifth2, second
        )

        return RateViewHolder(viewBinding)
    }

    // Every bind goes through bindItemWithPayloads, as a full rebind without payloads.
    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) = bindItemWithPayloads(holder, position, null)

    override fun bindItemWithPayloads(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any?>?) {
        val rateViewHolder = holder as RateViewHolder
        val comment = getItem(position)
        // Only the first payload is checked: "rating_changed" takes the short path, while null, no
        // payloads or "reply_rating_changed" give a full rebind.
        val hasRatingPayload = payloads?.firstOrNull() == "rating_changed"
        if (!hasRatingPayload) {
            val ctx = (rateViewHolder.viewBinding.primaryView as LinearLayoutCompat).getContext()
            // Slots as MultiLayoutBinding's card constructor fills them: title, name and text in
            // the third, fourth and fifth, the date in the seventh, the replies count in the eighth.
            (rateViewHolder.viewBinding.thirdView as TextView).text = comment?.newsTitle
            (rateViewHolder.viewBinding.fourthView as TextView).text = comment?.name
            (rateViewHolder.viewBinding.fifthView as TextView).text = comment?.text
            // ctx!! throws if the root view has no context.
            loadCommentAvatar(rateViewHolder.viewBinding.ninthView as ShapeableImageView, comment, ctx!!)
            // A null comment shows rating 0 with RateType.EMPTY.
            rateViewHolder.showRating(comment?.rating ?: 0, comment?.getRateType() ?: RateType.EMPTY)
            (rateViewHolder.viewBinding.seventhView as TextView).text = comment?.date_string
            (rateViewHolder.viewBinding.sixthView as TextView).text = comment?.rating.toString()
            (rateViewHolder.viewBinding.eleventhView as MaterialRadioButton).setOnClickListener(RateClickListener(comment, rateCallback, rateViewHolder, 0))
            (rateViewHolder.viewBinding.tenthView as AppCompatRadioButton).setOnClickListener(RateClickListener(comment, rateCallback, rateViewHolder, 1))
            (rateViewHolder.viewBinding.thirdView as TextView).setOnClickListener(CommentOpenListener(rateViewHolder, comment, commentOpenCallback, 0))
            (rateViewHolder.viewBinding.fifthView as TextView).setOnClickListener(CommentOpenListener(rateViewHolder, comment, commentOpenCallback, 1))
            (rateViewHolder.viewBinding.eighthView as TextView).setOnClickListener(CommentOpenListener(rateViewHolder, comment, commentOpenCallback, 2))
            (rateViewHolder.viewBinding.secondaryView as LinearLayoutCompat).setOnClickListener(CommentOpenListener(rateViewHolder, comment, commentOpenCallback, 3))
        } else {
            // A rating-only change skips the text, avatar and listener work and updates just the
            // buttons and count.
            rateViewHolder.showRating(comment?.rating ?: 0, comment?.getRateType() ?: RateType.EMPTY)
        }
    }

    fun rateComment(rateType: RateType, rating: Int, adapterPosition: Int) {
        val comment = getItem(adapterPosition)
        // The item is updated in place, so a later full rebind of this position also shows the new
        // rating.
        if (comment != null) {
            comment.rating = rating
            comment.rateType = rateType.type
        }
        // The notify runs even when no comment was found, which leads to a rating-only rebind of
        // that position.
        notifyItemChanged(adapterPosition, "rating_changed")
    }

    fun rateReply(rateType: RateType, rating: Int, adapterPosition: Int, replyPosition: Int) {
        val comment = getItem(adapterPosition)
        if (comment != null) {
            val list = comment.replys
            // replyPosition must be within `replys`, or get throws; a null list skips the update.
            val reply = list?.get(replyPosition)
            if (reply != null) {
                reply.rating = rating
                reply.rateType = rateType.type
            }
        }
        // This payload is not "rating_changed", so the whole card is rebound, including its text,
        // avatar and listeners.
        notifyItemChanged(adapterPosition, "reply_rating_changed")
    }

    /**
     * Returning Nothing lets this sit on the right of ?: with no extra cast; the message holds the
     * full resource name of the missing id.
     */
    private fun missingView(root: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
}
