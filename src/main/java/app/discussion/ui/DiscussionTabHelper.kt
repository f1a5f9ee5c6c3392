/*
 * Serves the discussion fragment in two roles: as the tab-title strategy for a TabLayoutMediator,
 * and as the listener for a fragment result that carries a chosen period. Titles come from the
 * view model's current page list by position. A received period is stored on the view model,
 * emitted, and written to the binding's title view.
 */
package app.discussion.ui

import android.os.Build
import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.fragment.app.FragmentResultListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.ui.discussion.DiscussionFragment

class DiscussionTabHelper(val fragment: DiscussionFragment) : FragmentResultListener, TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // The position indexes a list that pageTypes rebuilds from myCommentsEnabled on every
        // call. The mediator's tab count must therefore match that list, or the lookup goes out of
        // range.
        val pageType: PageType = fragment.viewModel.pageTypes()[position]
        val title = when (pageType) {
            PageType.MyComments -> fragment.getString(R.string.comments)
            else -> fragment.getString(pageType.strId)
        }
        tab.setText(title)
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // On API 34 and later the typed BundleCompat lookup is used. Older releases use the
        // untyped getSerializable with a safe cast, so a value of the wrong type becomes null
        // instead of throwing.
        val type = Build.VERSION.SDK_INT >= 34
        val period: IntervalType? = if (type) {
            BundleCompat.getSerializable(result, "interval_type", IntervalType::class.java)
        } else {
            @Suppress("DEPRECATION")
            result.getSerializable("interval_type") as? IntervalType
        }
        // These steps repeat DiscussionViewModel.selectPeriod and also update the title text; a
        // null period changes nothing.
        if (period != null) {
            val viewModel = fragment.viewModel
            viewModel.selectedPeriod = period
            viewModel.periodState.tryEmit(period)
            fragment.binding.title.text = fragment.getString(period.strId)
        }
    }
}
