/*
 * Serves two modes. In the list mode, rows come from the news list, with a stories row on top
 * while items is non-empty, and a tap reports the news index (header excluded) to whichever
 * listener the constructor received. In the differ mode made by the no-argument constructor, rows
 * come from differ's current list, each a models.NewsModel, and taps go to onItemClick. The
 * stories row has a nested adapter that reads items and onStoryClick from this adapter at bind and
 * tap time.
 */
package adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import json.NewsMainDataJson
import kz.ralravia.R
import storydata.Story

/**
 * A news list. On the home screen ([OnNewsClickListener]) its first row is the stories row, while there are
 * stories ([items]); the news rows' click positions index the news list itself.
 */
open class NewsAdapter private constructor(
    private val news: MutableList<*>,
    var items: MutableList<Story>,
    private val newsClick: OnNewsClickListener?,
    private val itemClick: OnItemClickListener?,
    private val context: Context?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The favourites: the list [differ] is handed, each row's tap given to [onItemClick] (its item and position). */
    constructor() : this(mutableListOf<Any>(), mutableListOf(), null, null, null) { listed = true }

    /**
     * Although declared after the no-argument constructor, this field is initialised by the
     * primary constructor, which runs first, so that constructor's listed = true is kept.
     */
    private var listed = false

    /**
     * Rows match only when they are the same object, and equal contents then skip rebinding.
     * Submitted lists are diffed off the main thread, and the changes are posted to this adapter.
     */
    @JvmField val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem === newItem
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    })

    /**
     * Receives the NewsModel and its index. It is a JvmField so that Java screens can assign a
     * lambda directly.
     */
    @JvmField var onItemClick: Function2<Any?, Any?, Any?>? = null

    /** The home feed: [news] under the stories row. */
    constructor(news: MutableList<Any>, stories: MutableList<Story>, listener: OnNewsClickListener, context: Context) :
        this(news, stories, listener, null, context)

    /** A section's list. */
    constructor(items: MutableList<*>, listener: OnItemClickListener, context: Context) : this(items, mutableListOf(), null, listener, context)

    /** A section's list whose screen takes the click as onNewsClick. */
    constructor(items: MutableList<*>, listener: OnNewsClickListener, context: Context) : this(items, mutableListOf(), listener, null, context)

    interface OnNewsClickListener { fun onNewsClick(position: Int) }
    interface OnItemClickListener { fun onItemClick(position: Int) }

    /** A tap on a story: the story and its index in the row. */
    var onStoryClick: ((Story, Int) -> Unit)? = null

    private val header: Int get() = if (items.isEmpty()) 0 else 1

    /**
     * Worked example: 3 news and 2 stories give 4 rows. Row 0 is the stories row and row 2 binds
     * news[1].
     */
    override fun getItemCount() = if (listed) differ.currentList.size else news.size + header
    override fun getItemViewType(position: Int) = if (position < header) STORIES else NEWS

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == STORIES) {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_stories_row, parent, false)) {}.also {
                it.itemView.findViewById<RecyclerView>(R.id.stories_recycler).layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
            }
        } else {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_news, parent, false)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < header) {
            // A new StoriesAdapter is made each time the header binds. It reads items directly, so
            // changes to items show on the next bind of this row.
            holder.itemView.findViewById<RecyclerView>(R.id.stories_recycler).adapter = StoriesAdapter()
            return
        }
        val index = position - header
        // In differ mode the row must be a NewsModel, or the cast throws.
        if (listed) {
            val model = differ.currentList[index] as models.NewsModel
            holder.itemView.findViewById<TextView>(R.id.news_title).text = model.title
            holder.itemView.findViewById<TextView>(R.id.news_date).text = model.date
            holder.itemView.setOnClickListener { onItemClick?.invoke(model, index) }
            return
        }
        val item = news[index]
        // Items that are not NewsMainDataJson fall back to toString for the title and an empty
        // date.
        holder.itemView.findViewById<TextView>(R.id.news_title).text = (item as? NewsMainDataJson)?.title ?: item.toString()
        holder.itemView.findViewById<TextView>(R.id.news_date).text = (item as? NewsMainDataJson)?.date.orEmpty()
        holder.itemView.setOnClickListener {
            // Each constructor sets at most one of the two listeners, so a tap reaches at most one
            // of them.
            newsClick?.onNewsClick(index)
            itemClick?.onItemClick(index)
        }
    }

    /** The stories row: each story's title, dimmed once all its items were seen. */
    private inner class StoriesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_story, parent, false)) {}

        @SuppressLint("RecyclerView")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val story = items[position]
            holder.itemView.findViewById<TextView>(R.id.story_title).text = story.title
            holder.itemView.alpha = if (story.viewed) 0.5f else 1f
            // The position captured here is the one at bind time. onStoryClick is read at tap
            // time, so it can be set after binding.
            holder.itemView.setOnClickListener { onStoryClick?.invoke(story, position) }
        }
    }

    companion object {
        /**
         * View-type ids that getItemViewType returns and onCreateViewHolder checks.
         */
        private const val STORIES = 0
        private const val NEWS = 1
    }
}
