package adapters

import android.content.Context

/** The sport list: NewsAdapter's section rows. */
class SportAdapter(items: MutableList<*>, listener: OnItemClickListener, context: Context) : NewsAdapter(items, listener, context) {
    interface OnItemClickListener : NewsAdapter.OnItemClickListener
}
