/*
 * Holds the discussion screen's state: the selected period, the list of pages, and replaying
 * shared flows. Through these flows, periods, reply targets, page indices and new-answer counts
 * reach collectors. Every flow keeps its latest value, so a collector that subscribes after an
 * emit still receives it. The period flow is seeded with WEEK in init, and selectPeriod updates
 * the field and the flow together.
 */
package app.discussion.ui

import android.os.Build
import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.news.data.UserDataViewModel
import app.news.ui.ProxyCollector
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class DiscussionViewModel(val settings: UserDataViewModel) : ViewModel() {

    /**
     * Read from settings once, at construction. Because it is a var, pageTypes follows later
     * assignments to it, not later changes in settings.
     */
    var myCommentsEnabled: Boolean = settings.isAuthorized

    var selectedPeriod: IntervalType = IntervalType.WEEK

    /**
     * tryEmit never suspends. Every call in this class ignores its boolean result, so a rejected
     * emit is not retried.
     */
    val periodState = MutableSharedFlow<IntervalType>(replay = 1, onBufferOverflow = BufferOverflow.SUSPEND)
    val periodFlow = periodState.asSharedFlow()

    val commentReplyState = MutableSharedFlow<Pair<MainNewsModel, Comment>>(replay = 1)
    val commentReplyFlow = commentReplyState.asSharedFlow()

    val pageState = MutableSharedFlow<Int>(replay = 1)
    val pageFlow = pageState.asSharedFlow()

    // Number of new answers to the user's comments
    val newAnswersFlow = MutableSharedFlow<Int>(replay = 1)

    init {
        periodState.tryEmit(selectedPeriod)
    }

    fun postReply(mainNewsModel: MainNewsModel, comment: Comment) {
        commentReplyState.tryEmit(Pair(mainNewsModel, comment))
    }

    /**
     * Returns a new list on each call: five pages when myCommentsEnabled is true, three otherwise.
     * Callers index into it by tab position, so positions 3 and 4 exist only in the five-page
     * case.
     */
    fun pageTypes(): List<PageType> =
        if (myCommentsEnabled) {
            arrayListOf(
                PageType.Top,
                PageType.Likes,
                PageType.Rating,
                PageType.MyComments,
                PageType.Answers
            )
        } else {
            arrayListOf(PageType.Top, PageType.Likes, PageType.Rating)
        }

    // Takes the period chosen in the picker; a missing or unreadable result leaves it unchanged.
    fun selectPeriod(result: Bundle) {
        val period: IntervalType? = if (Build.VERSION.SDK_INT >= 34) {
            BundleCompat.getSerializable(result, "interval_type", IntervalType::class.java)
        } else {
            @Suppress("DEPRECATION")
            result.getSerializable("interval_type") as? IntervalType
        }
        if (period != null) {
            selectedPeriod = period
            periodState.tryEmit(period)
        }
    }

    // Asks for the count of new answers since the last request date stored in the settings.
    fun reload() {
        // Each call launches another coroutine in viewModelScope, and it is cancelled when the
        // view model is cleared. Calls are not deduplicated, so repeated reloads run separate
        // collectors side by side for as long as the flow keeps them running.
        viewModelScope.launch { settings.settings.lastAnswersDateFlow.collect(ProxyCollector(4, this@DiscussionViewModel)) }
    }
}
