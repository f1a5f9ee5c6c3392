/*
 * Lists page types as equal-width section tiles through a diff-based adapter. Inflation checks
 * that the item layout's icon and title views exist and sizes each tile to a share of the parent's
 * width. Binding fills the title and icon from the page type and attaches a click listener that
 * carries the item.
 */
package ui.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.core.ItemDiffCallback
import app.di.viewmodel.MultiClickListener
import com.bumptech.glide.Glide
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import news.ui.DiffListAdapter
import androidx.core.content.ContextCompat
import app.ui.binding.InnerBrowserSectionItemBinding

class PageTypeAdapter(diffCallback: ItemDiffCallback<PageType>) : DiffListAdapter<PageType>(diffCallback) {

    /**
     * Typed as MenuStateHandler, whose kind 0 branch turns a PageType into a page selection.
     */
    var onSelect: MenuStateHandler? = null

    override fun inflateItem(
        context: Context,
        parent: ViewGroup,
        inflater: LayoutInflater,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.inner_browser_section_item,
            parent,
            false
        )
        val root = view as LinearLayoutCompat
        // missingId always names the view looked up last, so the thrown message reports the first
        // required child that was not found.
        var missingId = R.id.sectionIcon
        val icon = ViewBindings.findChildViewById<ImageView>(view, R.id.sectionIcon)
        if (icon != null) {
            missingId = R.id.sectionTitle
            val title = ViewBindings.findChildViewById<TextView>(view, R.id.sectionTitle)
            if (title != null) {
                val binding = InnerBrowserSectionItemBinding(root, icon, title)

                // At most four tiles share the parent's width. For example, a 1080 px parent with
                // 6 page types gives 1080 / 4 = 270 px per tile, and with 3 types it gives 360 px.
                val count = if (differ.currentList.size < 4) {
                    differ.currentList.size
                } else 4

                val width = parent.measuredWidth / count
                root.layoutParams.width = width

                return PageTypeViewHolder(this, binding)
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        val item: PageType? = differ.currentList[position]
        with(holder as PageTypeViewHolder) {
            binding.run {
                root.context.run {
                    val drawable = ContextCompat.getDrawable(this, item?.logo ?: 0)
                    title.text = item?.let {
                        getString(it.strId)
                    }
                    Glide.with(this).load(drawable).into(icon)
                }
            }
            // The listener receives the bound page type itself rather than the position.
            binding.root.setOnClickListener(
                MultiClickListener(adapter, 15, item)
                )
        }

    }
}
