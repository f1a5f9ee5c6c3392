/*
 * Shows a list of avatar URL strings as round image items and marks the one equal to selectedUrl
 * with a thicker accent stroke, while the rest get a thin stroke. Tapping an item only passes its
 * URL to selectionListener. The adapter never changes the selection itself, so the listener must
 * set selectedUrl and refresh the list.
 */
package profile.editor

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.core.ItemDiffCallback
import app.core.loadAvatar
import com.google.android.material.imageview.ShapeableImageView
import app.ui.binding.AvatarItemBinding
import kz.lorvenia.tengrinewskotlin.R
import news.ui.DiffListAdapter

class AvatarAdapter(callback: ItemDiffCallback<String>) : DiffListAdapter<String>(callback) {
    
    var selectionListener : FragmentCallback? = null
    
    /**
     * Must be assigned before any item is bound, because reading an unset lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectedUrl: String
    
    override fun inflateItem(
        ctx: Context, container: ViewGroup, inflater: LayoutInflater, viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(container.context).inflate(2131492979, container, false)
        // Fails at once, naming the missing view, rather than building a binding with a null
        // image.
        val avatarImage = ViewBindings.findChildViewById<ShapeableImageView>(view, 2131296431)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131296431))
        return AvatarViewHolder(AvatarItemBinding(view as ConstraintLayout, avatarImage))
    }
    
    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as AvatarViewHolder) {
            val avatarUrl: String? = this@AvatarAdapter.differ.currentList[position]
            
            // selectedUrl is non-null, so an item with a null URL never counts as selected and
            // keeps the thin stroke.
            val avatarSelected = selectedUrl == avatarUrl
            
            binding.avatarImage.run {
                if (avatarSelected) {
                    strokeWidth = 3f
                    setStrokeColorResource(R.color.colorAccent)
                } else {
                    strokeWidth = 1f
                    setStrokeColorResource(R.color.stroke_color)
                }
            }
            // Items without a URL fall back to the default avatar
            loadAvatar(binding.avatarImage, avatarUrl ?: "https://media.example//img/comment_avatars/default.png")
            
            // Replaced on every bind, so a recycled holder reports its current item. A null URL
            // reaches the listener as null, not the fallback image.
            binding.rootView.setOnClickListener { clickItem(avatarUrl) }
        }
    }
    
    private fun clickItem(url: String?) {
        selectionListener?.invoke(url)
    }
}
