package kotlinx.android.synthetic.main.fragment_author_news

import android.webkit.WebView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.android.synthetic.layoutView
import kz.ralravia.R

// kotlinx.android.synthetic for layout fragment_author_news: the views AuthorNewsFragment uses by their ids.
val Fragment.author_news_recycler: RecyclerView get() = layoutView(R.id.author_news_recycler)
val Fragment.progressBar_author_news: ProgressBar get() = layoutView(R.id.progressBar_author_news)
val Fragment.news_analytics_author_news: WebView get() = layoutView(R.id.news_analytics_author_news)
val Fragment.swipeContainer_author_news: SwipeRefreshLayout get() = layoutView(R.id.swipeContainer_author_news)
