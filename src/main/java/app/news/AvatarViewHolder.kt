package app.news

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.NewsItemBinding

/**
 * A row of [NewsListAdapter]; owner is the adapter whose click handler the row calls.
 */
class AvatarViewHolder(
    val owner: NewsListAdapter,
    val binding: NewsItemBinding
) : RecyclerView.ViewHolder(binding.root)
