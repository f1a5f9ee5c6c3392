/*
 * Binds paged NotificationModel items into the platform's two-line list row. inflateItem builds
 * the holder around the row's two text views, bindItem fills them from getItem and wires the
 * click, and NotificationDiff tells the paging diff which items match. A row whose item is not
 * loaded yet (getItem returns null) is bound with empty text, no icon and a null notification for
 * the click.
 */
package notifications

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.di.viewmodel.MultiClickListener
import kz.lorvenia.tengrinewskotlin.data.model.NotificationModel
import news.ui.BindingAdapter

/**
 * Paged notifications: the type icon and title, then the text and date. A click hands the
 * notification to [onItemClick].
 */
class NotificationsAdapter : BindingAdapter<NotificationModel, NotificationsAdapter.NotificationViewHolder>(NotificationDiff, 0) {

    /**
     * The current value is passed to MultiClickListener at bind time, so rows bound before this is
     * set keep the old value until they are bound again.
     */
    var onItemClick: ((NotificationModel) -> Unit)? = null

    // Language of the news the notifications point to
    var languageCode: String? = null

    class NotificationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
        val body: TextView = view.findViewById(android.R.id.text2)
    }

    override fun inflateItem(context: Context, parent: ViewGroup, inflater: LayoutInflater, viewType: Int): NotificationViewHolder =
        NotificationViewHolder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun bindItem(holder: NotificationViewHolder, position: Int) {
        val notification = getItem(position)
        holder.title.text = notification?.title
        // An icon of 0, or a missing item, leaves no start drawable, and the other three sides are
        // always cleared.
        holder.title.setCompoundDrawablesRelativeWithIntrinsicBounds(notification?.icon ?: 0, 0, 0, 0)
        // Body and date share the second line, split by a newline, and a null one is dropped: body
        // "Hi" with date null gives just "Hi".
        holder.body.text = listOfNotNull(notification?.body, notification?.date).joinToString("\n")
        holder.itemView.setOnClickListener(MultiClickListener(onItemClick, 18, notification))
    }

    private object NotificationDiff : DiffUtil.ItemCallback<NotificationModel>() {
        /**
         * The same item is found by id, while contents compare only the three text fields that
         * bindItem shows as text.
         */
        override fun areItemsTheSame(oldItem: NotificationModel, newItem: NotificationModel) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: NotificationModel, newItem: NotificationModel) =
            oldItem.title == newItem.title && oldItem.body == newItem.body && oldItem.date == newItem.date
    }
}
