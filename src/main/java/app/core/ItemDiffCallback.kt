/*
 * Builds DiffUtil item callbacks for list adapters: a generic factory from two lambdas, fixed
 * callbacks per model, and a class that picks one by kind.
 */
package app.core

import androidx.recyclerview.widget.DiffUtil
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import kz.lorvenia.tengrinewskotlin.data.model.rating.UsersRating

fun <T : Any> itemDiffCallback(
    areItemsSame: (T, T) -> Boolean,
    areContentsSame: (T, T) -> Boolean
) = object : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = areItemsSame(oldItem, newItem)
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean =
        areContentsSame(oldItem, newItem)
}

/**
 * Compares with equals for both identity and content, so any changed field counts as a different
 * item.
 */
val equalityDiffCallback = itemDiffCallback<Any>({ old, new -> old == new }, { old, new -> old == new})

/**
 * Items match by id, and contents match by title alone, so changes to other fields do not rebind
 * the row.
 */
val articleDiffCallback = itemDiffCallback<MainNewsModel>({
    old, new -> old.id == new.id
}, { old, new -> old.title == new.title })

val commentDiffCallback = object : DiffUtil.ItemCallback<Comment>() {
    override fun areItemsTheSame(oldItem: Comment, newItem: Comment): Boolean = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: Comment, newItem: Comment): Boolean = oldItem == newItem
    override fun getChangePayload(oldItem: Comment, newItem: Comment): Any? {
        val ratingChanged = oldItem.rating != newItem.rating || oldItem.rateType != newItem.rateType
        val repliesChanged = oldItem.replys != newItem.replys
        // DiffUtil asks for a payload only for same-id items whose contents differ. A rating
        // change wins: if both rating and replies changed, only "rating_changed" is returned.
        return when {
            ratingChanged -> "rating_changed"
            repliesChanged -> "reply_rating_changed"
            else -> null
        }
    }
}

val ratingDiffCallback = itemDiffCallback<UsersRating>({
    old, new -> old.id == new.id
}, { old, new -> old == new })

/**
 * The callbacks above chosen by kind: 0 comments, 1 articles, 2 users' rating, anything else
 * plain equality.
 */
@Suppress("UNCHECKED_CAST")
class ItemDiffCallback<T : Any>(val kind: Int) : DiffUtil.ItemCallback<T>() {
    // The delegate is chosen once at construction. The cast is unchecked, so T must be the kind's
    // model type, or a mismatch fails only when a method is called.
    private val delegate = when (kind) {
        0 -> commentDiffCallback
        1 -> articleDiffCallback
        2 -> ratingDiffCallback
        else -> equalityDiffCallback
    } as DiffUtil.ItemCallback<T>

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = delegate.areItemsTheSame(oldItem, newItem)
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = delegate.areContentsTheSame(oldItem, newItem)
    // Only kind 0 yields payloads, because the factory-built callbacks keep DiffUtil's default
    // null.
    override fun getChangePayload(oldItem: T, newItem: T): Any? = delegate.getChangePayload(oldItem, newItem)
}
