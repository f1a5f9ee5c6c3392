package press.release.news

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Row of the press release list: the card with the date and the title.
 */
class NewsViewHolder(val cardView: ConstraintLayout, val date: TextView, val title: TextView) : RecyclerView.ViewHolder(cardView)
