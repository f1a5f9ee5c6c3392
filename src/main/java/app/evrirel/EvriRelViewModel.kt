package app.evrirel

import androidx.lifecycle.ViewModel
import app.news.data.NewsRepository

/**
 * The top discussions page. The list itself is loaded per interval by fetchInterval. refreshable
 * is true once the user pulls to refresh: then only the swipe spinner shows the loading.
 */
class EvriRelViewModel(val settings: NewsRepository) : ViewModel() {
    var refreshable: Boolean = false
}
