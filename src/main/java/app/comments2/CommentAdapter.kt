/*
 * Turns paged comments into rows. Each row holds a collapsible list of reply rows that is inflated
 * by hand, not by a second adapter. onCreateViewHolder checks that every needed child view exists
 * and wraps them in a binding. bindComment fills a row, attaches listeners that capture the
 * handler fields as they are at bind time, and rebuilds the reply rows. updateRating and
 * updateReplyRating edit the model in place and send a payload, so the payload-aware
 * onBindViewHolder refreshes only the rating views. updateReplyRating leaves the reply index in
 * pendingReplyPosition for that payload pass to read.
 */
package app.comments2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBindings
import app.comments.CommentsEventHandler
import app.core.commentDiffCallback
import app.core.loadAvatar
import app.ui.binding.CommentItemBinding
import app.ui.comment.RateClickListener
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.radiobutton.MaterialRadioButton
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.CommentOpenType
import kz.lorvenia.tengrinewskotlin.data.enums.RateType
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment

/**
 * getItem can return null for a position whose page is not loaded yet. bindComment then returns
 * without touching the row, and the rating payload falls back to rating 0 and RateType.EMPTY.
 */
class CommentAdapter(
    diffCallback: DiffUtil.ItemCallback<Comment>,
) : PagingDataAdapter<Comment, CommentViewHolder>(diffCallback) {

    /**
     * Lets callers create the adapter without a diff callback; commentDiffCallback is used
     * instead.
     */
    constructor() : this(commentDiffCallback)

    /**
     * Runs the listener whenever a new page set is shown.
     */
    fun setOnDataChanged(listener: () -> Unit) = addOnPagesUpdatedListener(listener)

    /**
     * Compared with each comment's userId to decide whether the more button shows. With the
     * default 0, it shows only for comments whose userId is 0.
     */
    var currentUserId = 0
    /**
     * Id of the comment or reply to highlight. A matching reply also forces its parent's replies
     * open. A change here shows only on the next full bind.
     */
    var selectedCommentId: String? = null
    /**
     * Written by updateReplyRating and read by the reply_rating_changed payload pass to find the
     * reply row to refresh. Each call overwrites the previous value.
     */
    var pendingReplyPosition: Int = 0
    /**
     * When true, every comment with at least one reply binds with its replies already shown.
     */
    var autoExpand = false
    /**
     * The four handlers are read once per bind and passed into that row's listeners. Reassigning
     * one later only reaches rows bound afterwards.
     */
    var clickHandler: ((Comment) -> Unit)? = null
    var replyHandler: CommentsEventHandler? = null
    var rateHandler: ((Comment, String, Int) -> Unit)? = null
    var rateChangeHandler: ((Comment, String, Int, Int?) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.comment_item, parent, false)
        // Every required child is looked up; the first missing one is reported.
        var missingId = R.id.replyButton
        // Each lookup first records its id in missingId. A null result leaves the run block
        // through return@run and falls through to the throw below. If all lookups succeed, the
        // return at the end leaves the whole function.
        run {
            val replyButton = ViewBindings.findChildViewById<View>(view, R.id.replyButton) as TextView? ?: return@run
            missingId = R.id.avatar
            val avatar = ViewBindings.findChildViewById<View>(view, R.id.avatar) as ShapeableImageView? ?: return@run
            missingId = R.id.contentLayout
            ViewBindings.findChildViewById<View>(view, R.id.contentLayout) as LinearLayoutCompat? ?: return@run
            missingId = R.id.commentText
            val commentText = ViewBindings.findChildViewById<View>(view, R.id.commentText) as TextView? ?: return@run
            missingId = R.id.commentsRv
            val commentsRv = ViewBindings.findChildViewById<View>(view, R.id.commentsRv) as LinearLayoutCompat? ?: return@run
            // The inflated root is itself the layout, so it is passed to the binding twice: once
            // as root and once as commentLayout.
            val commentLayout = view as LinearLayoutCompat
            missingId = R.id.date
            val date = ViewBindings.findChildViewById<View>(view, R.id.date) as TextView? ?: return@run
            missingId = R.id.rateDown
            val rateDown = ViewBindings.findChildViewById<View>(view, R.id.rateDown) as AppCompatRadioButton? ?: return@run
            missingId = R.id.divider
            val divider = ViewBindings.findChildViewById<View>(view, R.id.divider) as View? ?: return@run
            missingId = R.id.hideAnswers
            val hideAnswers = ViewBindings.findChildViewById<View>(view, R.id.hideAnswers) as Button? ?: return@run
            missingId = R.id.rateUp
            val rateUp = ViewBindings.findChildViewById<View>(view, R.id.rateUp) as MaterialRadioButton? ?: return@run
            missingId = R.id.ratingText
            val ratingText = ViewBindings.findChildViewById<View>(view, R.id.ratingText) as TextView? ?: return@run
            missingId = R.id.moreButton
            val moreButton = ViewBindings.findChildViewById<View>(view, R.id.moreButton) as ImageButton? ?: return@run
            missingId = R.id.userName
            val userName = ViewBindings.findChildViewById<View>(view, R.id.userName) as TextView? ?: return@run
            missingId = R.id.repliesLayout
            val repliesLayout = ViewBindings.findChildViewById<View>(view, R.id.repliesLayout) as LinearLayoutCompat? ?: return@run
            missingId = R.id.rateGroup
            val rateGroup = ViewBindings.findChildViewById<View>(view, R.id.rateGroup) as RadioGroup? ?: return@run
            missingId = R.id.showOtherAnswers
            val showOtherAnswers = ViewBindings.findChildViewById<View>(view, R.id.showOtherAnswers) as Button? ?: return@run
            val b = CommentItemBinding(
                commentLayout, replyButton, avatar, commentText,
                commentsRv, commentLayout, date, rateDown, divider,
                hideAnswers, rateUp, ratingText, moreButton, userName,
                repliesLayout, rateGroup, showOtherAnswers
            )
            return CommentViewHolder(this, b)
        }
        // Reached only when a lookup failed; missingId then holds the id of that first missing
        // view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        bindComment(holder, position)
    }

    /**
     * Fills one row from the item at position, attaches its click listeners and rebuilds its reply
     * rows. It is also the fallback for payload binds that carry no known payload.
     */
    fun bindComment(
        holder: CommentViewHolder, 
        position: Int
    ) {
        // Placeholder positions return here without changing any view.
        val item = getItem(position) ?: return
        val clickHandler = this.clickHandler
        val replyHandler = this.replyHandler
        val rateHandler = this.rateHandler
        val rateChangeHandler = this.rateChangeHandler

        with(holder.binding) {
            val context = root.context
            userName.text = item.name
            commentText.text = item.text
            loadAvatar(avatar, item.ava ?: "", item.name, R.style.Avatar)
            date.text = item.date_string
            // Only the comment's author sees the more button, and through it the reply menu.
            moreButton.visibility = if (holder.adapter.currentUserId == item.userId) View.VISIBLE else View.GONE
            // The divider is hidden on the last row only. With 5 items, the row at position 4 gets
            // no divider.
            divider.visibility = if (holder.bindingAdapterPosition == holder.adapter.itemCount - 1) View.GONE else View.VISIBLE
            
            holder.setRating(item.rating, item.getRateType())
            
            moreButton.setOnClickListener(ReplyMenuClickListener(
                holder.binding,
                context,
                item,
                replyHandler
            ))

            // Rows are recycled, so both branches set a background. Without the else, a highlight
            // would stay on a row reused for another comment.
            val isSelected = holder.adapter.selectedCommentId == item.id
            if (isSelected) {
                commentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.md_theme_secondary))
            } else {
                commentLayout.setBackgroundColor(ContextCompat.getColor(root.context, R.color.md_theme_background))
            }

            // Up and down share one handler; the two listeners differ only in the last argument, 0
            // for rateUp and 1 for rateDown.
            val rateClick = RateClickListener(item, rateHandler, holder, 0)
            rateUp.setOnClickListener(rateClick)
            val rateUnClick = RateClickListener(item, rateHandler, holder, 1)
            rateDown.setOnClickListener(rateUnClick)

            val replyClickListener = CommentClickListener(holder, item, clickHandler, 0)
            replyButton.setOnClickListener(replyClickListener)

            val replysListener = CommentClickListener(holder, item, clickHandler, 1)
            repliesLayout.setOnClickListener(replysListener)

            // A null reply list counts as 0. Replies always start collapsed: the list and the hide
            // button are hidden. When there are replies, the show button gets a plural label; for
            // example, 3 replies pick the plural form for 3 with 3 filled in.
            val replyCount = item.replys?.size ?: 0
            hideAnswers.visibility = View.GONE
            if (replyCount == 0) {
                showOtherAnswers.visibility = View.GONE
                commentsRv.visibility = View.GONE
            } else {
                showOtherAnswers.visibility = View.VISIBLE
                commentsRv.visibility = View.GONE

                showOtherAnswers.text = context.resources.getQuantityString(
                    R.plurals.show_comments_plurals,
                    replyCount, replyCount
                )
                // Three checks can open the replies: autoExpand here, a selected reply in the
                // loop, and the open type after the loop. Any one of them shows the list.
                if (holder.adapter.autoExpand) holder.showReplies()

                // The holder may have shown another comment before, so old reply rows are cleared
                // first. Otherwise rows would pile up, and child indexes would no longer match
                // reply indexes.
                commentsRv.removeAllViews()

                // Each reply gets its own row inside commentsRv.
                item.replys?.forEachIndexed { index, reply ->
                    val replyView = LayoutInflater.from(root.context)
                        .inflate(R.layout.reply_sub_item, null, false)
                    // Same lookup-and-report scheme as onCreateViewHolder, applied to the reply
                    // row. contentLayout, line and moreButton are only checked for presence and
                    // are not used.
                    var missingId = R.id.replyButton
                    run {
                        val replyAction = ViewBindings.findChildViewById<View>(replyView, R.id.replyButton) as TextView? ?: return@run
                        missingId = R.id.contentLayout
                        ViewBindings.findChildViewById<View>(replyView, R.id.contentLayout) as LinearLayoutCompat? ?: return@run
                        missingId = R.id.line
                        ViewBindings.findChildViewById<View>(replyView, R.id.line) as View? ?: return@run
                        missingId = R.id.commentText
                        val replyText = ViewBindings.findChildViewById<View>(replyView, R.id.commentText) as TextView? ?: return@run
                        missingId = R.id.date
                        val replyDate = ViewBindings.findChildViewById<View>(replyView, R.id.date) as TextView? ?: return@run
                        missingId = R.id.moreButton
                        ViewBindings.findChildViewById<View>(replyView, R.id.moreButton) as ImageButton? ?: return@run
                        missingId = R.id.userName
                        val replyUserName = ViewBindings.findChildViewById<View>(replyView, R.id.userName) as TextView? ?: return@run
                        missingId = R.id.repliesLayout
                        val replyRepliesLayout = ViewBindings.findChildViewById<View>(replyView, R.id.repliesLayout) as LinearLayoutCompat? ?: return@run
                        missingId = R.id.replyAvatar
                        val replyAvatar = ViewBindings.findChildViewById<View>(replyView, R.id.replyAvatar) as ShapeableImageView? ?: return@run
                        // The inflated reply root is the row added to commentsRv and the view
                        // whose background marks selection.
                        val replyRoot = replyView as LinearLayoutCompat
                        missingId = R.id.aOff
                        val aOff = ViewBindings.findChildViewById<View>(replyView, R.id.aOff) as MaterialRadioButton? ?: return@run
                        missingId = R.id.aOn
                        val aOn = ViewBindings.findChildViewById<View>(replyView, R.id.aOn) as MaterialRadioButton? ?: return@run
                        missingId = R.id.aRate
                        val aRate = ViewBindings.findChildViewById<View>(replyView, R.id.aRate) as TextView? ?: return@run
                        missingId = R.id.aRateType
                        val aRateType = ViewBindings.findChildViewById<View>(replyView, R.id.aRateType) as RadioGroup? ?: return@run

                        replyUserName.text = reply.name
                        replyText.text = reply.text
                        loadAvatar(replyAvatar, reply.ava ?: "", reply.name, R.style.Avatar)
                        replyDate.text = reply.date_string
                        aRate.text = reply.rating.toString()

                        val isReplySelected = holder.adapter.selectedCommentId == reply.id
                        if (isReplySelected) {
                            holder.showReplies()
                            replyRoot.setBackgroundColor(ContextCompat.getColor(root.context, R.color.md_theme_secondary))
                        } else {
                            replyRoot.setBackgroundColor(ContextCompat.getColor(root.context, R.color.md_theme_background))
                        }
                        // Unlike the parent row, the reply's buttons are checked directly on aOn
                        // and aOff. Any type other than UP or DOWN clears the aRateType group.
                        when (reply.getRateType()) {
                            RateType.UP -> aOn.isChecked = true
                            RateType.DOWN -> aOff.isChecked = true
                            else -> aRateType.clearCheck()
                        }

                        replyAction.setOnClickListener(CommentClickListener(holder, reply, clickHandler, 2))

                        replyRepliesLayout.setOnClickListener(CommentClickListener(holder, reply, clickHandler, 3))

                        // index is the reply's place in item.replys. Because rows are added in
                        // that order after the clear above, it is also the reply's child index in
                        // commentsRv, and the payload pass relies on that match.
                        aOn.setOnClickListener(ReplyRateClickListener(reply, rateChangeHandler, holder, index, 1))
                        aOff.setOnClickListener(ReplyRateClickListener(reply, rateChangeHandler, holder, index, 0))

                        commentsRv.addView(replyRoot)
                        // Skips the throw below, which runs only when a lookup inside run failed.
                        return@forEachIndexed
                    }
                    val resourceName = replyView.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }

                // This open type always shows the replies, whatever autoExpand says.
                if (item.commentOpenType == CommentOpenType.SELECTED_COMMENT_REPLIES) {
                    holder.showReplies()
                }
            }

            // Both buttons flip the same three views, so they depend on the consistent collapsed
            // or expanded state set above.
            showOtherAnswers.setOnClickListener(ToggleClickListener(holder, 0))
            hideAnswers.setOnClickListener(ToggleClickListener(holder, 1))
        }
    }

    /**
     * Changes the comment's model in place; its views follow through the rating_changed payload.
     */
    fun updateRating(rateType: RateType, rate: Int, position: Int) {
        getItem(position)?.let {
            it.rating = rate
            it.rateType = rateType.type
        }
        // The payload is sent whether or not an item was found. For a missing item, the payload
        // pass shows rating 0 with no button checked.
        notifyItemChanged(position, "rating_changed")
    }

    /**
     * Changes one reply's rating inside the parent comment at parentPosition, then refreshes only
     * that reply's row through the reply_rating_changed payload. position must be a valid index in
     * the parent's replys, or get throws.
     */
    fun updateReplyRating(
        rateType: RateType,
        rate: Int,
        parentPosition: Int,
        position: Int
    ) {
        // Stored before the notify because the payload pass receives no index of its own and reads
        // this field.
        pendingReplyPosition = position
        val parent = getItem(parentPosition)
        parent?.replys?.get(position)?.let {
            it.rating = rate
            it.rateType = rateType.type
        }
        notifyItemChanged(parentPosition, "reply_rating_changed")
    }

    // Rating payloads only refresh the rating views; anything else rebinds the row.
    override fun onBindViewHolder(holder: CommentViewHolder, position: Int, payloads: MutableList<Any>) {
        val aHolder = holder

        val item = getItem(position)
        // Only the first payload decides the path. An empty list, as on a first bind, leads to the
        // full bindComment.
        when (payloads.firstOrNull()) {
            "rating_changed" -> {
                val rate = item?.rating ?: 0
                val rateType = item?.getRateType() ?: RateType.EMPTY
                aHolder.setRating(rate, rateType)
            }
            "reply_rating_changed" -> {
                // Reads the index stored by the latest updateReplyRating call.
                val itemPosition = pendingReplyPosition
                // Any failure here, such as no child at that index or a reply index out of range,
                // is caught and leaves the row as it was.
                try {
                    // Child index and reply index are the same because bindComment adds reply rows
                    // in list order.
                    val replyItem = aHolder.binding.commentsRv.getChildAt(itemPosition)
                    val reply = item?.replys?.get(itemPosition)
                    val aRate = replyItem.findViewById<TextView>(R.id.aRate)
                    val aOn = replyItem.findViewById<MaterialRadioButton>(R.id.aOn)
                    val aOff = replyItem.findViewById<MaterialRadioButton>(R.id.aOff)
                    val aRateType = replyItem.findViewById<RadioGroup>(R.id.aRateType)
                    aRate.text = reply?.rating.toString()

                    val type = item?.replys?.get(itemPosition)?.getRateType()
                    when (type) {
                        RateType.DOWN -> aOff.isChecked = true
                        RateType.UP -> aOn.isChecked = true
                        else -> aRateType.clearCheck()
                    }
                } catch (e: Exception) {
                }
            }
            else -> bindComment(aHolder, position)
        }
    }
}
