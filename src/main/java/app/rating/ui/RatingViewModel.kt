package app.rating.ui

import androidx.lifecycle.ViewModel
import app.news.data.NewsRepository

/**
 * The users rating page. isRefreshing is true while a pull-to-refresh reload runs, so only the
 * swipe spinner follows the loading state then.
 */
class RatingViewModel(val repository: NewsRepository) : ViewModel() {
    var isRefreshing: Boolean = false
}
