package news.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import v0.P0_2
import z0.b_2
import z0.k0_2

/**
 * bindingType picks the bind path: BIND_BY_DIFF_UTILS uses bindItem, any other value uses
 * bindItemWithPayloads.
 */
abstract class BindingAdapter(config: b_2, val bindingType: Int) : P0_2(config) {

    abstract fun inflateItem(context: Context?, parent: ViewGroup?, inflater: LayoutInflater?, viewType: Int): k0_2
    abstract fun bindItem(holder: k0_2, position: Int)
    abstract fun bindItemWithPayloads(holder: k0_2, position: Int, payloads: List<Any?>?)

    /**
     * Both branches inflate the same way, so bindingType has no effect on view creation.
     */
    final override fun o(parent: ViewGroup, viewType: Int): k0_2 {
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
     * In payload mode a full bind passes null payloads, so bindItemWithPayloads must accept null.
     */
    final override fun m(holder: k0_2, position: Int) {
        when (bindingType) {
            BIND_BY_DIFF_UTILS -> bindItem(holder, position)
            else -> bindItemWithPayloads(holder, position, null)
        }
    }

    /**
     * Only BINDING_PAYLOADS gets the payload list here; other modes defer to the superclass.
     */
    override fun n(holder: k0_2, position: Int, payloads: List<Any?>) {
        when (bindingType) {
            BINDING_PAYLOADS -> bindItemWithPayloads(holder, position, payloads)
            else -> super.n(holder, position, payloads)
        }
    }

    companion object {
        const val BIND_BY_DIFF_UTILS = 0
        const val BINDING_PAYLOADS = 1
    }

}
