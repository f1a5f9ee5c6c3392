package news.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * The holder's item view is the binding's root.
 */
abstract class BindingViewHolder(bindingBase: ViewBinding) : RecyclerView.ViewHolder(bindingBase.root)
