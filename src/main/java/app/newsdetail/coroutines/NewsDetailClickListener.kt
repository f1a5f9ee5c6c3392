/*
 * Handles detail-screen clicks using the action code fixed at construction: 0 opens settings, 1
 * opens comments, 2 reloads the page, and any other value shares the news.
 */
package app.newsdetail.coroutines

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.NewsDetailFragment
import app.di.KoinHelper
import app.navigation.NavControllers

class NewsDetailClickListener(
    private val fragment: NewsDetailFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> KoinHelper.navigate(NavControllers.findNavController(fragment), R.id.action_newsDetailFragment_to_settingsScreen)
            1 -> fragment.openCommentsScreen(false)
            2 -> {
                // The loader appears at once, while delayedRefresh runs in lifecycleScope and is
                // cancelled if the fragment's lifecycle ends first.
                fragment.showLoading(true)
                fragment.lifecycleScope.launch { delayedRefresh(fragment) }
            }
            else -> fragment.shareNews()
        }
    }
}
