package app.rating.ui

import app.ui.binding.RatingItemBinding
import news.ui.BindingViewHolder

/**
 * Row of the users rating; it keeps its adapter to read the selected interval and the item count.
 */
class RatingViewHolder(val adapter: RatingAdapter, val binding: RatingItemBinding) : BindingViewHolder(binding)
