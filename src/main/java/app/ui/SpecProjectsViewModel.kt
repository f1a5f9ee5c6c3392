package app.ui

import androidx.lifecycle.ViewModel
import app.news.data.NewsRepository

/**
 * State of the special projects list. The pages themselves come from [repository].
 */
class SpecProjectsViewModel(val repository: NewsRepository) : ViewModel() {
    // Set by pull-to-refresh: while true only the spinner follows loading, the list stays shown.
    var isRefreshing = false
}
