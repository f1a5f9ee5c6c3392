package kz.lorvenia.tengrinewskotlin.ui.discussion.user_rating

import androidx.lifecycle.lifecycleScope
import app.rating.ui.RatingLoader
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType

/**
 * Loads the users rating of the fragment for a period. A new period replaces the running load;
 * refresh tells a pull-to-refresh reload, during which only the swipe spinner shows the loading.
 */
class RatingDataSource(private val fragment: UsersRatingFragment) {
    private var job: Job? = null

    fun setPeriod(intervalType: IntervalType, refresh: Boolean) {
        fragment.ratingViewModel.isRefreshing = refresh
        job?.cancel()
        job = fragment.viewLifecycleOwner.lifecycleScope.launch { RatingLoader(fragment, intervalType)(this) }
    }
}
