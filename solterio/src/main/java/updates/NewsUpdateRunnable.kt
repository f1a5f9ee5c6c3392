package updates

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import json.AuthorNewsJson
import kz.ralravia.R
import ru.solterio.ralravia.fragments.AuthorNewsFragment

/** A page of an author's or a tag's news on the UI thread: appended and shown, under the author's (tag's) name. */
class NewsUpdateRunnable(private val page: AuthorNewsJson, private val fragment: AuthorNewsFragment, private val which: Int) : Runnable {
    override fun run() {
        fragment.newsItems.addAll(page.list)
        fragment.activity?.findViewById<TextView>(R.id.toolbar_main_text)?.text = page.info.name
        val view = fragment.view
        view?.findViewById<RecyclerView>(R.id.author_news_recycler)?.adapter?.notifyDataSetChanged()
        view?.findViewById<View>(R.id.progressBar_author_news)?.visibility = View.GONE
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeContainer_author_news)?.isRefreshing = false
    }
}
