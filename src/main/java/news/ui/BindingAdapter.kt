/*
 * Base for paging adapters that leave view creation and row binding to subclasses, with
 * `bindingType` choosing the bind path. With `BIND_BY_DIFF_UTILS`, rows go through `bindItem`.
 * With `BINDING_PAYLOADS`, both bind entry points reach `bindItemWithPayloads`, and a full bind
 * passes null payloads.
 */
package news.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class BindingAdapter<T : Any, VH : RecyclerView.ViewHolder>(config: DiffUtil.ItemCallback<T>, val bindingType: Int) :
    PagingDataAdapter<T, VH>(config) {

    abstract fun inflateItem(context: Context, parent: ViewGroup, inflater: LayoutInflater, viewType: Int): VH
    abstract fun bindItem(holder: VH, position: Int)

    // Used only in BINDING_PAYLOADS mode
    open fun bindItemWithPayloads(holder: VH, position: Int, payloads: List<Any?>?) {}

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return when (bindingType) {
            BIND_BY_DIFF_UTILS -> {
                inflateItem(parent.context, parent, LayoutInflater.from(parent.context), viewType)
            }
            else -> {
                inflateItem(parent.context, parent, LayoutInflater.from(parent.context), viewType)
            }
        }
    }

    /**
     * Any `bindingType` other than `BIND_BY_DIFF_UTILS` takes the payload path here, so
     * payload-mode subclasses see a full bind as null payloads.
     */
    final override fun onBindViewHolder(holder: VH, position: Int) {
        when (bindingType) {
            BIND_BY_DIFF_UTILS -> bindItem(holder, position)
            else -> bindItemWithPayloads(holder, position, null)
        }
    }

    /**
     * In diff mode `super` forwards to the two-argument overload above, so `bindItem` still runs
     * and the payloads are dropped.
     */
    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        when (bindingType) {
            BINDING_PAYLOADS -> bindItemWithPayloads(holder, position, payloads)
            else -> super.onBindViewHolder(holder, position, payloads)
        }
    }

    companion object {
        const val BIND_BY_DIFF_UTILS = 0
        const val BINDING_PAYLOADS = 1
    }

}
