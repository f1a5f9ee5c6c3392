/*
 * Runs one of several click actions on the smart search screen, picked by index. Index 0 opens the
 * project filter sheet. Index 1 navigates up. Index 2 resets visibility and asks the home view
 * model to switch bottom navigation to HOME. Any other index opens a date range picker whose
 * confirmed selection goes to SearchResultHandler index 0.
 */
package app.news

import android.view.View
import androidx.lifecycle.viewModelScope
import com.google.android.material.datepicker.MaterialDatePicker
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.BottomNavPageType
import kz.lorvenia.tengrinewskotlin.ui.common.search.ProjectFilterBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.common.search.SmartSearchFragment
import app.navigation.NavControllers

class SmartSearchClickListener(
    private val fragment: SmartSearchFragment,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> ProjectFilterBottomFragment()
                .show(fragment.parentFragmentManager, "ProjectFilterBottomFragment")
            1 -> NavControllers.findNavController(fragment).navigateUp()
            2 -> {
                fragment.updateVisibility(false, false)
                val viewModel = fragment.homeViewModel
                val navPageHome = BottomNavPageType.HOME
                // The emit runs in the home view model's scope, so it is not tied to this click or
                // view.
                viewModel.viewModelScope.launch { viewModel.bottomNavChannel.emit(navPageHome) }
            }
            else -> {
                val builder = MaterialDatePicker.Builder.dateRangePicker()
                builder.setTheme(R.style.ThemeOverlay_App_DatePicker)
                builder.setTitleText(R.string.select_dates)
                // The last confirmed range, saved by SearchResultHandler, preselects the picker;
                // null leaves it empty.
                val pair = fragment.viewModel.defaultDateRange
                builder.setSelection(
                    if (pair != null) {
                        androidx.core.util.Pair(pair.first, pair.second)
                    } else {
                        null
                    }
                )
                val materialDatePicker = builder.build()
                materialDatePicker.show(fragment.parentFragmentManager, "DateRangePicker")
                // Index 0 of the handler formats the picked millis and applies the range to the
                // view model.
                val searchResultHandler = SearchResultHandler(fragment, 0)
                materialDatePicker.addOnPositiveButtonClickListener(ListenerEntry(searchResultHandler, 1))
            }
        }
    }
}
