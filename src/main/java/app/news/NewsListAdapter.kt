/*
 * Binds MainNewsModel items from the differ's current list into numbered rows inflated from
 * item_numbered_news. inflateItem builds the NewsItemBinding by hand, checking each required
 * child, and wraps it in an AvatarViewHolder, the only holder type bindItem accepts because it
 * casts its holder to that class.
 */
package app.news

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.core.ItemDiffCallback
import app.di.viewmodel.MultiClickListener
import app.ui.binding.NewsItemBinding
import news.ui.DiffListAdapter
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel

/*
 * Адаптер нумерованного списка новостей
 */
class NewsListAdapter(diffUtilCallback: ItemDiffCallback<MainNewsModel>) :
    DiffListAdapter<MainNewsModel>(diffUtilCallback) {

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as AvatarViewHolder) {
            val item = differ.currentList[position]

            binding.apply {
                // A null item or null title shows "-", while the date has no fallback and may be
                // set to null.
                title.text = item?.title ?: "-"
                // The number is the adapter position plus one, so the first row reads 1 and the
                // tenth reads 10.
                number.text = (bindingAdapterPosition + 1).toString()
                date.text = item?.dateStr
                // Each bind sets a fresh listener carrying this row's item, replacing the one left
                // from the item the holder showed before.
                root.setOnClickListener(MultiClickListener(owner, 12, item))
            }
        }
    }

    override fun inflateItem(
        context: Context,
        parent: ViewGroup,
        inflater: LayoutInflater,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_numbered_news, parent, false)
        // id of the view reported when a required child is missing
        var missingId = R.id.date
        // Children are checked in the order date, number, title, and missingId moves on before
        // each lookup; a layout with date but no number reports R.id.number.
        val date = ViewBindings.findChildViewById<TextView>(view, R.id.date)
        if (date != null) {
            missingId = R.id.number
            val number = ViewBindings.findChildViewById<TextView>(view, R.id.number)
            if (number != null) {
                missingId = R.id.title
                val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
                if (title != null) {
                    val binding = NewsItemBinding(view as ConstraintLayout, date, number, title)
                    return AvatarViewHolder(this, binding)
                }
            }
        }
        // Reached only when a lookup returned null; the resource name of missingId goes into the
        // exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    var itemClickHandler: ((MainNewsModel) -> Unit)? = null
}
