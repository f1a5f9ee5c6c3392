package profile.editor

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AvatarItemBinding

/**
 * Cell of the avatar grid.
 */
class AvatarViewHolder(val binding: AvatarItemBinding) : RecyclerView.ViewHolder(binding.rootView)
