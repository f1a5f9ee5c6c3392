/*
 * Builds a paged stream of user ratings for one interval and language and passes each PagingData
 * to the fragment's adapter through RatingPagingCollector. The call stays suspended while the
 * stream is collected, and collectLatest drops an unfinished hand-off when newer data arrives.
 */
package app.rating.ui

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import app.news.data.LazyValueSupplier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.rating.UsersRating
import kz.lorvenia.tengrinewskotlin.ui.discussion.user_rating.UsersRatingFragment

/**
 * Загружает рейтинг пользователей за интервал [intervalType] на текущем языке
 * и передаёт страницы в адаптер фрагмента.
 */
class RatingLoader(
    @JvmField val fragment: UsersRatingFragment,
    @JvmField val intervalType: IntervalType
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val ratingViewModel: RatingViewModel = fragment.ratingViewModel
        // When the data source has no language, a default Language() is used instead of failing.
        val language: Language = fragment.dataSource.language ?: Language()

        // The factory runs again on each invalidation, such as a refresh, and returns a fresh
        // source. cachedIn keeps loaded pages in the view model's scope, so a new collector reuses
        // them.
        val pagingFlow = Pager(
            config = PagingConfig(pageSize = 8),
            pagingSourceFactory = {
                @Suppress("UNCHECKED_CAST")
                LazyValueSupplier(
                    ratingViewModel.repository,
                    intervalType,
                    language,
                    1
                ).invoke() as PagingSource<Int, UsersRating>
            }
        ).flow.cachedIn(ratingViewModel.viewModelScope)
        pagingFlow.collectLatest(
            RatingPagingCollector(
                fragment = fragment,
                intervalType = intervalType
            )::invoke
        )
    }
}
