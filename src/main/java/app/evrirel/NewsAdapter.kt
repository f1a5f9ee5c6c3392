/*
 * Turns MainNewsModel items into rows of the paging list. inflateItem finds each required child
 * view and wraps them in a RowBinding held by a NewsViewHolder. If any child is absent, it fails
 * with that view's resource name. bindItem fills in the title, comment count and date. It gives
 * each row a NewsClickListener carrying the shared listener, the item and a code: 0 for the whole
 * row, 1 for the comment count.
 */
package app.evrirel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RowBinding
import app.handlers.ItemClickHandler
import androidx.viewbinding.ViewBindings
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import news.ui.BindingAdapter

class NewsAdapter(
    b: DiffUtil.ItemCallback<MainNewsModel>,
    i: Int
) : BindingAdapter<MainNewsModel, RecyclerView.ViewHolder>(b, i) {
    /**
     * Read at each bind, so rows bound before it is set keep a null listener in their click
     * handlers.
     */
    var listener: ItemClickHandler? = null

    public override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as NewsViewHolder
        val item: MainNewsModel? = getItem(position)
        val listener: ItemClickHandler? = listener
        val b = h.binding
        b.title.text = item?.title
        val commentsCount = b.commentsCount
        commentsCount.text = item?.comments_count.toString()
        b.date.text = item?.dateStr
        b.content.visibility = View.GONE
        // Hides the divider only on the last row: with itemCount 5, position 4 gets GONE and
        // positions 0 to 3 get VISIBLE.
        b.divider.visibility = if (h.adapterPosition == h.adapter.itemCount - 1) View.GONE else View.VISIBLE
        b.rootView.setOnClickListener(NewsClickListener(listener, item, 0));
        commentsCount.setOnClickListener(NewsClickListener(listener, item, 1));
    }

    override fun inflateItem(context: Context, parent: ViewGroup, inflater: LayoutInflater, i: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(2131493017, parent, false)
        // id of the child view checked last, reported when it is missing
        var missingId = 2131296382
        val content: WebView? = ViewBindings.findChildViewById(view, 2131296382)
        if (content != null) {
            missingId = 2131296504
            val commentsCount: TextView? = ViewBindings.findChildViewById(view, 2131296504)
            if (commentsCount != null) {
                missingId = 2131296543
                val date: TextView? = ViewBindings.findChildViewById(view, 2131296543)
                if (date != null) {
                    missingId = 2131296583
                    val divider: View? = ViewBindings.findChildViewById(view, 2131296583)
                    if (divider != null) {
                        missingId = 2131297191
                        val title: TextView? = ViewBindings.findChildViewById(view, 2131297191)
                        if (title != null) {
                            missingId = 2131297193
                            // This child only has to exist; it is not stored in the binding.
                            if (ViewBindings.findChildViewById<LinearLayout>(view, 2131297193) != null) {
                                val binding = RowBinding(view as ConstraintLayout, content, commentsCount, date, divider, title)
                                return NewsViewHolder(this, binding)
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed. missingId then holds the id of that failed lookup,
        // which is turned into its resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
