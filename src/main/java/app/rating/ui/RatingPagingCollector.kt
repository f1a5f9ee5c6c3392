/*
 * Hands each new set of pages to the fragment's adapter, setting its interval first so that rows
 * bound from this data read the matching figures.
 */
package app.rating.ui

import androidx.paging.PagingData
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.model.rating.UsersRating
import kz.lorvenia.tengrinewskotlin.ui.discussion.user_rating.UsersRatingFragment

/**
 * Передаёт очередные данные рейтинга в адаптер вместе с выбранным интервалом.
 */
class RatingPagingCollector(
    @JvmField val fragment: UsersRatingFragment,
    @JvmField val intervalType: IntervalType
) {
    suspend operator fun invoke(pagingData: PagingData<UsersRating>) {
        val adapter = fragment.adapter
        adapter.intervalType = intervalType
        adapter.submitData(pagingData)
    }
}
