package news.ui

import A2.J0_2
import app.core.ItemDiffCallback
import d1.c_2
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import r1.o_2
import z0.F_2
import z0.N_2
import z0.b_2
import z0.d_2
import z0.k0_2

/**
 * Item count and binding both work from the list held by differ, so a subclass sees only what
 * submitList has published.
 */
abstract class DiffListAdapter(diffCallback: ItemDiffCallback): N_2() {

    abstract fun inflateItem(context: Context?, parent: ViewGroup?, inflater: LayoutInflater?, viewType: Int): k0_2
    abstract fun bindItem(holder: k0_2, position: Int)

    final override fun o(parent: ViewGroup, viewType: Int): k0_2 =
        inflateItem(parent.context, parent, LayoutInflater.from(parent.context), viewType)

    final override fun m(holder: k0_2, position: Int) {
        bindItem(holder, position)
    }

    final override fun c(): Int =
        differ.f.size

    val differ: d_2

    init {
        val listListener = F_2(this)
        val updateCallback = o_2(8, this)
        // The diff executor is shared and created only once
        synchronized(b_2.a) {
            if (b_2.b == null) {
                b_2.b = Executors.newFixedThreadPool(2)
            }
        }
        differ = d_2(updateCallback, c_2(b_2.b, 12, diffCallback))
        differ.d.add(listListener)
    }

    // Replaces the shown list; two non-null lists are diffed on the background executor
    fun submitList(list: List<Any?>?) {
        // Every call takes a new generation number, which is handed to the background diff along
        // with both lists.
        val generation = ++differ.g
        val current = differ.e
        // Passing the same list instance again does nothing, even if its contents changed in
        // place.
        if (list !== current) {
            val updateCallback = differ.a
            if (list == null) {
                // The old size is read before the fields are reset, so the removal covers every
                // item that was shown.
                val removedCount = current.size
                differ.e = null
                differ.f = Collections.emptyList()
                updateCallback.d(0, removedCount)
                differ.a()
            } else if (current == null) {
                differ.e = list
                differ.f = Collections.unmodifiableList(list)
                updateCallback.n(0, list.size)
                differ.a()
            } else {
                (differ.b.b as ExecutorService).execute(J0_2(differ, current, list, generation))
            }
        }
    }

}
