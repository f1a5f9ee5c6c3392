package app.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SpecProjectBinding

/**
 * Row of the spec projects list; the binding keeps the card in first and the texts and image in
 * the other slots.
 */
class NewsViewHolder(val binding: SpecProjectBinding) : RecyclerView.ViewHolder(binding.root)
