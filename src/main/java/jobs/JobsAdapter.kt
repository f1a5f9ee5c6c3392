/*
 * Shows paged JobModel items in the platform's two-line list item and reports clicks through
 * onItemClick. JobDiff lets the paging base class match rows by id and redraw a row only when its
 * vacancy's fields differ.
 */
package jobs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.di.viewmodel.MultiClickListener
import kz.lorvenia.tengrinewskotlin.data.model.JobModel
import news.ui.BindingAdapter

/**
 * Paged vacancies: title, then city and date. A click hands the vacancy to [onItemClick].
 */
class JobsAdapter : BindingAdapter<JobModel, JobsAdapter.JobViewHolder>(JobDiff, 0) {

    /**
     * Its value is handed to each row's listener when the row is bound, so rows bound before it is
     * set keep the earlier value.
     */
    var onItemClick: ((JobModel) -> Unit)? = null

    class JobViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
        val details: TextView = view.findViewById(android.R.id.text2)
    }

    override fun inflateItem(context: Context, parent: ViewGroup, inflater: LayoutInflater, viewType: Int): JobViewHolder =
        JobViewHolder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun bindItem(holder: JobViewHolder, position: Int) {
        val job = getItem(position)
        holder.title.text = job?.title
        // Null parts are dropped, e.g. city "Astana" with no date gives "Astana", and with both
        // missing the line is empty; a null item also leaves the title empty.
        holder.details.text = listOfNotNull(job?.city, job?.created_at).joinToString(", ")
        holder.itemView.setOnClickListener(MultiClickListener(onItemClick, 17, job))
    }

    private object JobDiff : DiffUtil.ItemCallback<JobModel>() {
        override fun areItemsTheSame(oldItem: JobModel, newItem: JobModel) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: JobModel, newItem: JobModel) = oldItem == newItem
    }
}
