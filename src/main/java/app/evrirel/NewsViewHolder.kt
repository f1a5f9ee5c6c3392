package app.evrirel

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RowBinding

/**
 * Row of the top discussions list. It keeps its adapter, so a row can tell whether it is the last.
 */
class NewsViewHolder(val adapter: NewsAdapter, val binding: RowBinding) : RecyclerView.ViewHolder(binding.rootView)
