package app.discussion.ui

import M.b_2
import android.os.Build
import android.os.Bundle
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.ui.discussion.DiscussionFragment
import l0.W_2
import l3.g_2
import l3.k

class DiscussionTabHelper(val fragment: DiscussionFragment) : W_2, k {
    override fun a(tab: g_2, position: Int) {
        // The position indexes pageTypes(). The tab count must match that list, whose length
        // depends on myCommentsEnabled.
        val pageType: PageType = fragment.viewModel.pageTypes()[position]
        val title = when (pageType) {
            // MyComments uses the shared comments string instead of its own strId.
            PageType.MyComments -> fragment.getString(R.string.comments)
            else -> fragment.getString(pageType.strId)
        }
        tab.a(title)
    }

    override fun b(result: Bundle, requestKey: String) {
        // API 34 and up use the typed lookup. Older versions use getSerializable with a safe cast,
        // so a wrong type gives null.
        val type = Build.VERSION.SDK_INT >= 34
        val period: IntervalType? = if (type) {
            b_2.d(result, "interval_type", IntervalType::class.java)
        } else {
            @Suppress("DEPRECATION")
            result.getSerializable("interval_type") as? IntervalType
        }
        // A missing or unreadable result leaves the period, its state and the label unchanged.
        if (period != null) {
            val viewModel = fragment.viewModel
            // The field, the state and the label are updated together so they never disagree.
            viewModel.selectedPeriod = period
            viewModel.periodState.h(period)
            fragment.binding.periodText.text = fragment.getString(period.strId)
        }
    }
}
