package kotlinx.android.synthetic.main.fragment_auto

import android.webkit.WebView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.android.synthetic.layoutView
import kz.ralravia.R

// kotlinx.android.synthetic (gone with Kotlin's Android extensions) for layout fragment_auto: the views AutoFragment
// uses by their ids.
val Fragment.auto_recycler_view: RecyclerView get() = layoutView(R.id.auto_recycler_view)
val Fragment.progress_bar_auto: ProgressBar get() = layoutView(R.id.progress_bar_auto)
val Fragment.news_analytics_auto: WebView get() = layoutView(R.id.news_analytics_auto)
val Fragment.swipeContainer_auto: SwipeRefreshLayout get() = layoutView(R.id.swipeContainer_auto)
