package adapters

import android.content.Context

/** The mix list: NewsAdapter's section rows. */
class MixAdapter(items: MutableList<*>, listener: OnItemClickListener, context: Context) : NewsAdapter(items, listener, context) {
    interface OnItemClickListener : NewsAdapter.OnItemClickListener
}

/** The know list: NewsAdapter's section rows. */
class KnowAdapter(items: MutableList<*>, listener: OnItemClickListener, context: Context) : NewsAdapter(items, listener, context) {
    interface OnItemClickListener : NewsAdapter.OnItemClickListener
}
