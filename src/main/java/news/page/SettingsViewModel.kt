package news.page

import androidx.lifecycle.ViewModel
import app.news.data.NewsRepository

/**
 * One news section page. isLoaded turns true once its first list is shown, after which a reload
 * shows the pull-to-refresh spinner instead of the shimmer.
 */
class SettingsViewModel(val repository: NewsRepository) : ViewModel() {
    var isLoaded: Boolean = false
}
