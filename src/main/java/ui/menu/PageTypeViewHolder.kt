package ui.menu

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.InnerBrowserSectionItemBinding

/**
 * Row of the menu's section grid; clicks go back through [adapter].
 */
class PageTypeViewHolder(val adapter: PageTypeAdapter, val binding: InnerBrowserSectionItemBinding) :
    RecyclerView.ViewHolder(binding.root as View)
