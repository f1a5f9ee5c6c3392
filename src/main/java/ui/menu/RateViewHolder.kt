/*
 * Holds a rate row's binding and its owning adapter, and uses the binding's root view as the item
 * view.
 */
package ui.menu

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CategoriesItemBinding

class RateViewHolder(val adapter: RateAdapter, val binding: CategoriesItemBinding) :
    RecyclerView.ViewHolder(binding.rootView) {
}
