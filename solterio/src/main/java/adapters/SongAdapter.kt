/*
 * The episode rows are read from the fragment's episodes each time the adapter asks, so the count
 * and content follow whatever list the fragment holds at that moment. The play icon is worked out
 * only during a bind. Changes to the current metadata or playback state appear only after the rows
 * are rebound.
 */
package adapters

import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kz.ralravia.R
import models.MediaItem
import ru.solterio.ralravia.fragments.PodcastFragment

/** A podcast's episodes (the fragment's list): title and date; the icon of the one playing is selected. A tap goes to [onItemClick]. */
class SongAdapter(private val fragment: PodcastFragment) : RecyclerView.Adapter<SongAdapter.Holder>() {
    interface Listener {
        fun onSelectionChanged(parentEntryPosition: Int)
    }

    var onItemClick: ((MediaItem, Int) -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_song, parent, false))

    override fun getItemCount() = fragment.episodes.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val song = fragment.episodes[position]
        holder.itemView.findViewById<TextView>(R.id.song_title).text = song.name
        holder.itemView.findViewById<TextView>(R.id.song_date).text = song.publishDate
        val viewModel = fragment.mainViewModel
        // The icon is selected only when both conditions hold. For example, a song with id 42
        // matches mediaId "42" and is selected only while the state is STATE_PLAYING. Paused, or
        // with no metadata or state yet (null), the icon is left unselected.
        holder.itemView.findViewById<ImageView>(R.id.song_play).isSelected =
            viewModel.currentMetadata.value?.description?.mediaId == song.id.toString() &&
                viewModel.playbackState.value?.state == PlaybackStateCompat.STATE_PLAYING
        holder.itemView.setOnClickListener { onItemClick?.invoke(song, holder.bindingAdapterPosition) }
    }
}
