/*
 * Three adapters share one plain holder and one inflate helper. Each binds a name into its row and
 * sends taps out, either through a settable lambda or through its Callback interface. The click
 * handlers read bindingAdapterPosition when the tap happens, not the position at bind time, so a
 * row that has moved reports where it sits now. That value is RecyclerView.NO_POSITION (-1) if the
 * row has left the adapter.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kz.ralravia.R
import model.MediaItem
import ru.solterio.ralravia.json.PodcastsDataJson
import ru.solterio.ralravia.json.RadioStation

class RowHolder(view: View) : RecyclerView.ViewHolder(view)

/**
 * attachToRoot is false so that RecyclerView attaches the row itself, while the parent's layout
 * params still apply to the inflated view.
 */
private fun row(parent: ViewGroup, layout: Int) = RowHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

/** The radio screen's stations: a tap plays the station ([onItemClick]), its link button opens the station's page. */
class RadioAdapter(private val callback: Callback) : RecyclerView.Adapter<RowHolder>() {
    interface Callback {
        fun openRadioLink(index: Int)
    }

    /**
     * Setting this only swaps the list. The adapter calls no notify method, so whoever assigns it
     * must tell RecyclerView about the change.
     */
    var items: List<RadioStation> = emptyList()
    var onItemClick: ((RadioStation, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = row(parent, R.layout.item_radio)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val station = items[position]
        holder.itemView.findViewById<TextView>(R.id.radio_name).text = station.name
        // The station is captured at bind time, but the index is read at tap time. Both agree only
        // while the list is unchanged.
        holder.itemView.setOnClickListener { onItemClick?.invoke(station, holder.bindingAdapterPosition) }
        holder.itemView.findViewById<View>(R.id.radio_link).setOnClickListener { callback.openRadioLink(holder.bindingAdapterPosition) }
    }
}

/** The radio screen's podcasts: a tap opens the podcast's episodes. */
class PodcastsAdapter(private val items: List<Any>, private val callback: Callback, context: Context) : RecyclerView.Adapter<RowHolder>() {
    interface Callback {
        fun openPodcast(index: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = row(parent, R.layout.item_podcast)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // The safe cast gives null for any item that is not a PodcastsDataJson. Such a row shows
        // no name instead of throwing.
        holder.itemView.findViewById<TextView>(R.id.podcast_name).text = (items[position] as? PodcastsDataJson)?.name
        holder.itemView.setOnClickListener { callback.openPodcast(holder.bindingAdapterPosition) }
    }
}

/** The radio screen's last episodes: a tap plays one ([onItemClick]); each bound row asks for the play icons again. */
class LastPodcastAdapter(private val callback: Callback) : RecyclerView.Adapter<RowHolder>() {
    interface Callback {
        fun updatePlayIcons(i: Int)
    }

    /**
     * Assigning this does not refresh the rows; the caller must notify.
     */
    var items: List<MediaItem> = emptyList()
    var onItemClick: ((MediaItem, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = row(parent, R.layout.item_last_podcast)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val episode = items[position]
        holder.itemView.findViewById<TextView>(R.id.last_podcast_name).text = episode.name
        holder.itemView.setOnClickListener { onItemClick?.invoke(episode, holder.bindingAdapterPosition) }
        // This runs on every bind, including rebinds while scrolling. The callback is called once
        // per row shown, with the position at bind time.
        callback.updatePlayIcons(position)
    }
}
