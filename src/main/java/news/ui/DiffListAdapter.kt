/*
 * Non-paging list adapter whose items live in an `AsyncListDiffer`. `submitList` hands each new
 * list to the differ, which diffs it and reports the changes to this adapter through
 * `AdapterListUpdateCallback`. Subclasses supply inflation and binding and read rows from
 * `differ.currentList`.
 */
package news.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class DiffListAdapter<T : Any>(diffCallback: DiffUtil.ItemCallback<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    abstract fun inflateItem(context: Context, parent: ViewGroup, inflater: LayoutInflater, viewType: Int): RecyclerView.ViewHolder
    abstract fun bindItem(holder: RecyclerView.ViewHolder, position: Int)

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        inflateItem(parent.context, parent, LayoutInflater.from(parent.context), viewType)

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * Counts only what the differ currently shows, so a submitted list is not counted until its
     * diff result has been dispatched.
     */
    final override fun getItemCount(): Int =
        differ.currentList.size

    // The diff runs on the differ's shared background executor
    val differ: AsyncListDiffer<T> =
        AsyncListDiffer(AdapterListUpdateCallback(this), AsyncDifferConfig.Builder(diffCallback).build())

    // Replaces the shown list; two non-null lists are diffed on the background executor
    fun submitList(list: List<T>?) {
        differ.submitList(list)
    }

}
