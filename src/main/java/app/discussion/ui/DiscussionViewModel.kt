package app.discussion.ui

import androidx.lifecycle.Z_2
import app.news.data.UserDataViewModel
import app.news.ui.ProxyCollector
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import m5.a_2
import n5.Y_2
import n5.f0_2

class DiscussionViewModel(val settings: UserDataViewModel) : Z_2() {

    /**
     * This is read once at construction, so later changes in settings are not seen unless it is
     * reassigned.
     */
    var myCommentsEnabled: Boolean = settings.isLoading

    val defaultSource = settings.defaultSource

    var selectedPeriod: IntervalType = IntervalType.WEEK

    val periodState = f0_2.b(1, 2, a_2.SUSPEND)
    val periodFlow = Y_2(periodState)

    val commentReplyState = f0_2.b(1, 6, null)
    val commentReplyFlow = Y_2(commentReplyState)

    val pageState = f0_2.b(1, 6, null)
    val pageFlow = Y_2(pageState)

    init {
        // The initial WEEK period is emitted so the first collector has a value straight away.
        periodState.h(selectedPeriod)
    }

    /**
     * The news item and the comment are sent together as one Pair.
     */
    fun postReply(mainNewsModel: MainNewsModel, comment: Comment) {
        commentReplyState.h(Pair(mainNewsModel, comment))
    }

    /**
     * Each call builds a new list. The order here is the tab order: five tabs with my comments
     * enabled, otherwise three.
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

    suspend fun reload() {
        settings.updates.b(ProxyCollector(4, this))
    }
}
