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

/** The read list: NewsAdapter's section rows; its screen takes the click as onNewsClick. */
class ReadAdapter(items: MutableList<*>, listener: OnNewsClickListener, context: Context) : NewsAdapter(items, listener, context) {
    interface OnNewsClickListener : NewsAdapter.OnNewsClickListener
}

/** The travel list: NewsAdapter's section rows; its screen takes the click as onNewsClick. */
class TravelAdapter(items: MutableList<*>, listener: OnNewsClickListener, context: Context) : NewsAdapter(items, listener, context) {
    interface OnNewsClickListener : NewsAdapter.OnNewsClickListener
}

/** The auto list: NewsAdapter's section rows. */
class AutoListAdapter(items: MutableList<*>, listener: OnItemClickListener, context: Context) : NewsAdapter(items, listener, context) {
    interface OnItemClickListener : NewsAdapter.OnItemClickListener
}

/** The video list: NewsAdapter's section rows; its screen takes the click as onNewsClick. */
class VideoAdapter(items: MutableList<*>, listener: OnNewsClickListener, context: Context) : NewsAdapter(items, listener, context) {
    interface OnNewsClickListener : NewsAdapter.OnNewsClickListener
}

/** The search results: NewsAdapter's section rows. */
class SearchResultAdapter(items: MutableList<*>, listener: OnItemClickListener, context: Context) : NewsAdapter(items, listener, context) {
    interface OnItemClickListener : NewsAdapter.OnItemClickListener
}

/** An author's or a tag's news: NewsAdapter's section rows. */
class NewsListAdapter(items: MutableList<*>, listener: OnItemClickListener, context: Context) : NewsAdapter(items, listener, context) {
    interface OnItemClickListener : NewsAdapter.OnItemClickListener
}
