/*
 * Acts as the adapter's click callback or as a load-state listener, depending on kind. With
 * KEY_ONE_ITEM_CLICK it fills the clicked member's statistics from the row's figures and opens the
 * profile destination. Any other kind switches the fragment's loading views and passes the state
 * to showLoadError. Each branch casts its argument without checking, so the argument must be of
 * the type that its kind expects.
 */
package app.rating.ui

import android.view.View
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.core.os.bundleOf
import app.navigation.navController
import app.navigation.navigateTo
import app.core.showLoadError
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.model.Statistics
import kz.lorvenia.tengrinewskotlin.data.model.rating.UsersRating
import kz.lorvenia.tengrinewskotlin.ui.discussion.user_rating.UsersRatingFragment

/**
 * `(Object) -> Unit`:
 *   - клик по элементу рейтинга открывает профиль пользователя;
 *   - иначе — отображение состояния загрузки списка.
 */
class RatingUpdateHandler(
    @JvmField val fragment: UsersRatingFragment,
    @JvmField val kind: Int // 0 — клик по элементу, иначе — состояние загрузки
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            KEY_ONE_ITEM_CLICK -> {
                val item = p1 as UsersRating
                val user = item.member
                if (user != null) {
                    // The selected interval's figures are copied into the member's statistics, as
                    // the list shows them; weekly ones when no interval is set.
                    val (rank, rating, countComment) = when (fragment.adapter.intervalType) {
                        IntervalType.DAY -> Triple(item.rank_day, item.rating_day, item.count_comment_day)
                        IntervalType.MONTH -> Triple(item.rank_month, item.rating_month, item.count_comment_month)
                        IntervalType.YEAR -> Triple(item.rank_year, item.rating_year, item.count_comment_year)
                        IntervalType.ALL -> Triple(item.rank, item.rating, item.count_comment)
                        else -> Triple(item.rank_week, item.rating_week, item.count_comment_week)
                    }
                    // Replaces any earlier statistics object, so the profile sees only the
                    // interval chosen at click time: a DAY click with rank_day 5 stores rank 5.
                    user.statistics = Statistics(
                        id             = item.id,
                        count_comment  = countComment,
                        created_at     = item.created_at,
                        project_name   = item.project_name,
                        rank           = rank,
                        rating         = rating,
                        updated_at     = item.updated_at,
                        user_id        = item.user_id
                    )
                }
                // Navigation happens even when member is null, and the bundle then carries a null
                // user_id.
                navController(fragment).navigateTo(
                    2131296336,
                    bundleOf(Pair("user_id", user?.id))
                )
            }
            else -> {
                val loadState = p1 as CombinedLoadStates
                // Only the source's refresh state counts, so loading further pages at the end of
                // the list shows neither the shimmer nor the swipe spinner.
                val isLoading =
                    loadState.source.refresh is LoadState.Loading
                // Outside pull-to-refresh, the progress bar and the list swap visibility. During
                // pull-to-refresh, only the swipe indicator reflects loading.
                if (!fragment.ratingViewModel.isRefreshing) {
                    fragment.binding.shimmerLayout.visibility = if (isLoading) View.VISIBLE else View.GONE
                    fragment.binding.swipeRefreshLayout.visibility = if (!isLoading) View.VISIBLE else View.GONE
                } else fragment.binding.swipeRefreshLayout.isRefreshing = isLoading
                // Runs on every load-state update in both modes, after the views have been
                // updated.
                showLoadError(fragment.requireContext(), loadState)
                return
            }
        }
    }
    companion object {
        const val KEY_ONE_ITEM_CLICK = 0
    }
}
