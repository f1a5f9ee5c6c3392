/*
 * Shows one row per live broadcast, reusing the news item layout and its title view. A tap hands
 * that row's index to the listener.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import json.VideoLiveDataJson
import kz.ralravia.R

/** The live broadcasts: a row each with its title; a tap hands its position to the listener. */
class VideoLiveAdapter(private val items: MutableList<*>, private val listener: OnLiveClickListener, private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface OnLiveClickListener { fun onLiveClick(position: Int) }

    override fun getItemCount() = items.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This is a hard cast, so binding any item that is not a VideoLiveDataJson throws
        // ClassCastException.
        holder.itemView.findViewById<TextView>(R.id.news_title).text = (items[position] as VideoLiveDataJson).title
        // The click passes the position the row was bound at, captured in the closure, not a
        // position read at tap time.
        holder.itemView.setOnClickListener { listener.onLiveClick(position) }
    }
}
