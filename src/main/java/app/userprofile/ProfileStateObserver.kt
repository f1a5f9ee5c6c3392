/*
 * Two callbacks for the profile fragment: one maps paging load states to shimmer, empty-state and
 * list visibility, and the other applies rating results to the fragment's adapter.
 * ProfileRateObserver ignores any RateEvent that is neither CanceledRate nor CommentRated.
 */
package app.userprofile

import android.widget.Toast
import androidx.core.view.isVisible
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import app.comments.CanceledRate
import app.comments.CommentRated
import app.comments.RateEvent
import app.core.showLoadError
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.RateType
import kz.lorvenia.tengrinewskotlin.ui.common.user_profile.UserProfileFragment

class ProfileStateObserver(
    private val fragment: UserProfileFragment
) : Function1<CombinedLoadStates, Unit> {
    override fun invoke(loadStates: CombinedLoadStates) {
        val isLoading = loadStates.source.refresh is LoadState.Loading
        val binding = fragment.binding
        binding.firstShimmerLayout.isVisible = isLoading
        // While loading, metaLayout and the list keep their last visibility; afterwards exactly
        // one shows: metaLayout with 0 items, the list with 1 or more.
        if (!isLoading) {
            binding.metaLayout.isVisible = fragment.adapter.itemCount == 0
            binding.relatedRecyclerView.isVisible = fragment.adapter.itemCount >= 1
        }
        // Runs on every update, loading or not.
        showLoadError(fragment.requireContext(), loadStates)
    }
}

class ProfileRateObserver(
    private val fragment: UserProfileFragment
) : Function1<RateEvent, Unit> {
    override fun invoke(event: RateEvent) {
        if (event is CanceledRate) {
            Toast.makeText(
                fragment.requireContext(),
                fragment.getString(R.string.fail_operation_text),
                Toast.LENGTH_SHORT
            ).show()
            val commentIndexInList = event.index
            val position = event.position
            val rate = event.rating
            // A null index routes to updateRating; otherwise the index is passed on to
            // updateReplyRating.
            if (commentIndexInList == null) {
                // A cancelled rate resets the type to RateType.EMPTY but still passes the event's
                // rating.
                fragment.adapter.updateRating(RateType.EMPTY, rate, position)
            } else {
                fragment.adapter.updateReplyRating(RateType.EMPTY, rate, position, event.index)
            }
        } else if (event is CommentRated) {
            val commentIndexInList = event.index
            val position = event.position
            val rate = event.rating
            val rateType = event.rateType
            if (commentIndexInList == null) {
                fragment.adapter.updateRating(rateType, rate, position)
            } else {
                fragment.adapter.updateReplyRating(rateType, rate, position, event.index)
            }
        }
    }
}
