/*
 * Binds paged UsersRating rows into list items and builds the view holders that show them.
 * inflateItem inflates the row layout and gathers its six child views into a RatingItemBinding. It
 * wraps that binding in a RatingViewHolder that also keeps this adapter. bindItem reads
 * intervalType through that adapter to choose which rank, rating and comment figures to show.
 * clickListener and intervalType are set from outside and read only at bind time, so rows already
 * bound keep their old values until they are bound again.
 */
package app.rating.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.core.ItemDiffCallback
import app.core.formatCount
import app.core.loadAvatar
import com.google.android.material.imageview.ShapeableImageView
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.model.rating.UsersRating
import news.ui.BindingAdapter
import app.di.viewmodel.MultiClickListener
import app.ui.binding.RatingItemBinding
import news.ui.BindingViewHolder

class RatingAdapter
constructor(
    config: DiffUtil.ItemCallback<UsersRating> = ItemDiffCallback(2),
    layoutRes: Int = BindingAdapter.BIND_BY_DIFF_UTILS
) : BindingAdapter<UsersRating, BindingViewHolder>(config, layoutRes) {

    // Read on every bind and handed to that row's MultiClickListener together with the item, so it
    // must be set before rows are bound for their clicks to reach it.
    @JvmField
    var clickListener: RatingUpdateHandler? = null
    // Chooses which figures bindItem shows; when it is null, the weekly figures set before the
    // when stay in place. RatingPagingCollector sets it just before each submitData.
    @JvmField
    var intervalType: IntervalType? = null

    // index2 is the adapter position and the item there may be null; every figure then falls back
    // to 0, the name to "-" and the avatar to the default address.
    override fun bindItem(holder: BindingViewHolder, index2: Int) {
        val holder = holder as RatingViewHolder
        val item = getItem(index2)
        val listener = clickListener

        val binding = holder.binding
        val context = binding.root.context

        // По умолчанию — недельные значения
        var rank: Int = item?.rank_week ?: 0
        var rating: Int = item?.rating_week ?: 0
        var comments: Int = item?.count_comment_week ?: 0

        // The interval is read through the holder's adapter, the one passed to RatingViewHolder in
        // inflateItem. Each branch overwrites all three figures: with MONTH and rank_month = 2,
        // rank becomes 2 even if rank_week is 40.
        when (holder.adapter.intervalType) {
            IntervalType.DAY -> {
                rank = item?.rank_day ?: 0
                rating = item?.rating_day ?: 0
                comments = item?.count_comment_day ?: 0
            }
            IntervalType.WEEK -> {
                rank = item?.rank_week ?: 0
                rating = item?.rating_week ?: 0
                comments = item?.count_comment_week ?: 0
            }
            IntervalType.MONTH -> {
                rank = item?.rank_month ?: 0
                rating = item?.rating_month ?: 0
                comments = item?.count_comment_month ?: 0
            }
            IntervalType.YEAR -> {
                rank = item?.rank_year ?: 0
                rating = item?.rating_year ?: 0
                comments = item?.count_comment_year ?: 0
            }
            IntervalType.ALL -> {
                rank = item?.rank ?: 0
                rating = item?.rating ?: 0
                comments = item?.count_comment ?: 0
            }
            else -> {}
        }

        // Only the row at position itemCount - 1 loses its divider: with 20 items, the row at
        // position 19 gets GONE and positions 0 to 18 get VISIBLE.
        val isLast = holder.bindingAdapterPosition == (holder.adapter.itemCount - 1)
        binding.divider.visibility = if (isLast) View.GONE else View.VISIBLE

        val avatar = binding.avatar
        val tvRating = binding.rating
        val tvRank = binding.rank
        // Ranks 1 to 3 get the highlighted drawables, background and colours, and so does 0, the
        // fallback for a null item or field. Both branches set the same five properties, so a
        // recycled view never keeps the previous row's styling.
        if (rank <= 3) {
            tvRank.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, 2131165478), null, null, null)
            tvRating.setCompoundDrawablesWithIntrinsicBounds(2131165460, 0, 0, 0)
            tvRank.background = ContextCompat.getDrawable(context, 2131165611)
            tvRank.setTextColor(ContextCompat.getColor(context, 2131034697))
            avatar.setStrokeColorResource(2131034697)
        } else {
            tvRank.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, 2131165479), null, null, null)
            tvRating.setCompoundDrawablesWithIntrinsicBounds(2131165461, 0, 0, 0)
            tvRank.background = ContextCompat.getDrawable(context, 2131165612)
            tvRank.setTextColor(ContextCompat.getColor(context, 2131034961))
            avatar.setStrokeColorResource(2131034966)
        }

        val rankText = formatCount(rank)
        tvRank.text = rankText

        val user = item?.member
        val name = user?.name ?: "-"

        binding.name.text = name
        binding.comments.text = formatCount(comments)
        tvRating.text = formatCount(rating)

        // A null member or a null avatar both fall back to the fixed default image.
        val avatarUrl = user?.avatar
            ?: "https://portal.example//img/comment_avatars/default.png"

        // The name is read again here without the "-" fallback, so loadAvatar gets null when the
        // member or its name is missing.
        val nameString = item?.member?.name
        loadAvatar(
            avatar,
            avatarUrl,
            nameString,
            2132017471
        )

        // Each bind attaches a new listener, replacing the one for the item this view showed
        // before, so a click reports the item currently bound.
        val hListener = MultiClickListener(listener, 13, item)
        binding.root.setOnClickListener(hListener)
    }

    // The supplied inflater is ignored, and the row is inflated from the parent's context with
    // attachToRoot false, since RecyclerView adds the view itself. Children are looked up in a
    // fixed order, and the first one missing stops creation with a NullPointerException naming its
    // resource. A root that is not a LinearLayoutCompat fails the cast instead.
    override fun inflateItem(
        context: Context,
        parent: ViewGroup,
        inflater: LayoutInflater,
        viewType: Int
    ): BindingViewHolder {

        val view =
            LayoutInflater.from(parent.context).inflate(2131493005, parent, false)
        val iAvatar = ViewBindings.findChildViewById<View>(view, 2131296429) as ShapeableImageView?
        if (iAvatar != null) {
            val iTvComments = ViewBindings.findChildViewById<View>(view, 2131296504) as TextView?
            if (iTvComments != null) {
                val iDivider = ViewBindings.findChildViewById<View>(view, 2131296583) as View?
                if (iDivider != null) {
                    val iName = ViewBindings.findChildViewById<View>(view, 2131296839) as TextView?
                    if (iName != null) {
                        val iTvRating = ViewBindings.findChildViewById<View>(view, 2131296850) as TextView?
                        if (iTvRating != null) {
                            val iRank = ViewBindings.findChildViewById<View>(view, 2131296978) as TextView?
                            if (iRank != null) {
                                return RatingViewHolder(
                                    this,
                                    RatingItemBinding(
                                        view as LinearLayoutCompat,
                                        iAvatar,
                                        iTvComments,
                                        iDivider,
                                        iName,
                                        iTvRating,
                                        iRank
                                    )
                                )
                            } else {
                                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131296978))
                            }
                        } else {
                            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131296850))
                        }
                    } else {
                        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131296839))
                    }
                } else {
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131296583))
                }
            } else {
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131296504))
            }
        } else {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131296429))
        }
    }
}
