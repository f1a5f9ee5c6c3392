package profile.editor

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.core.UrlCallback
import com.bumptech.glide.d_2
import com.google.android.gms.internal.measurement.k1_2
import com.google.android.material.imageview.ShapeableImageView
import databinding.AvatarItemBinding
import kz.lorvenia.tengrinewskotlin.R
import news.ui.DiffListAdapter

class AvatarAdapter(callback: UrlCallback) : DiffListAdapter(callback) {
    
    var selectionListener : FragmentCallback? = null
    
    /**
     * Must be assigned before the first bind, because bindItem reads it and an unset value throws.
     */
    lateinit var selectedUrl: String
    
    override fun inflateItem(
        ctx: Context, container: ViewGroup, inflater: LayoutInflater, viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(container.context).inflate(2131492979, container, false)
        // If the lookup yields null, inflation aborts with the resource name in the message.
        val avatarImage = d_2.j(view, 2131296431) as ShapeableImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131296431))
        return AvatarViewHolder(AvatarItemBinding(view as ConstraintLayout, avatarImage))
    }
    
    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as AvatarViewHolder) {
            // Items may be null, and a null item never equals selectedUrl, so it is never drawn as
            // selected.
            val avatarUrl = this@AvatarAdapter.differ.currentList[position] as String?
            
            val avatarSelected = selectedUrl == avatarUrl
            
            binding.avatarImage.run {
                // Both branches set the stroke because holders are recycled and would otherwise
                // keep the previous item's highlight.
                if (avatarSelected) {
                    strokeWidth = 3f
                    setStrokeColorResource(R.color.colorAccent)
                } else {
                    strokeWidth = 1f
                    setStrokeColorResource(R.color.stroke_color)
                }
            }
            // Items without a URL fall back to the default avatar
            k1_2.q(binding.avatarImage, avatarUrl ?: "https://media.example//img/comment_avatars/default.png", null, 6)
            
            binding.rootView.setOnClickListener { clickItem(avatarUrl) }
        }
    }
    
    private fun clickItem(url: String?) {
        // Without a listener a click does nothing.
        selectionListener?.invoke(url)
    }
}
