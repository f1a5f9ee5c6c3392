/*
 * Shows each avatar address as an image in a list and reports taps as positions through LiveData,
 * for a picker screen to observe.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kz.ralravia.R

/** The avatars to pick from (the profile's list of addresses); a tap puts its position in [selectedPosition]. */
class AvatarAdapter(private val urls: List<String>) : RecyclerView.Adapter<AvatarAdapter.Holder>() {
    val selectedPosition = MutableLiveData<Int>()

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_avatar, parent, false) as ImageView)

    override fun getItemCount() = urls.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Glide shows the logo until the image arrives, and a new load into a recycled view
        // replaces the earlier one.
        Glide.with(holder.image).load(urls[position]).placeholder(R.drawable.ic_logo_spl).into(holder.image)
        // bindingAdapterPosition is read at tap time, so a row that has moved still reports its
        // current index.
        holder.image.setOnClickListener { selectedPosition.value = holder.bindingAdapterPosition }
    }
}
