package news.page

import android.view.View
import com.google.android.gms.internal.measurement.e1_2
import helpers.KoinHelper
import java.util.Objects
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.enums.RateAppType
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import navigation.NavControllers
import paging.CombinedLoadState
import paging.LoadingState

class NewsFeedCallback(
    private val fragment: NewsPageFragment,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            // News click. The model is kept on the shared view model before navigating, so the
            // next screen can read it.
            0 -> {
                p1 as MainNewsModel
                Objects.toString(fragment.pageType)
                // Only the MyFeed page counts comment transitions and sets the rate-app type.
                if (fragment.pageType == PageType.MyFeed) {
                    val viewModel = fragment.viewModel
                    viewModel.rateAppType = RateAppType.CSAT_RECOMMENDATION
                    // Counts transitions to the comments screen, stored per key suffix
                    val userPreferences = viewModel.storage.userPreferences
                    val keySuffix = userPreferences.keySuffix
                    val key = "comments_transition_count_$keySuffix"
                    val preferences = userPreferences.preferences
                    // A missing key reads as 0, so the first transition stores 1.
                    val count = preferences.getInt(key, 0) + 1
                    preferences.edit().putInt("comments_transition_count_$keySuffix", count).apply()
                }
                fragment.viewModel.mainNews = p1
                // The current entry is popped before navigating, so the new screen replaces it
                // instead of stacking on top.
                NavControllers.find(fragment).popBackStack()
                KoinHelper.navigate(NavControllers.find(fragment), 2131296327)
            }

            else -> {
                // Load-state listener. A payload of any other type throws ClassCastException here.
                p1 as CombinedLoadState
                val isRefresh = (p1.source.refresh is LoadingState)
                if ((fragment.sessionLazy.value as SettingsViewModel).isLoaded) {
                    fragment.binding.refreshLayout.isRefreshing = (isRefresh)
                } else {
                    fragment.binding.shimmerLayout.visibility = if (isRefresh) View.VISIBLE else View.GONE
                    fragment.binding.refreshLayout.visibility = if (isRefresh) View.GONE else View.VISIBLE
                }
                e1_2.g(fragment.requireContext(), p1)
            }
        }
    }
}
