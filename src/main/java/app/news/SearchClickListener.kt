/*
 * Handles two clicks on SearchFragment: kind 0 pops the navigation back stack, any other kind
 * opens a Material date-range picker whose confirmed range returns through SearchEventHandler.
 */
package app.news

import android.view.View
import androidx.core.util.Pair
import app.navigation.navController
import com.google.android.material.datepicker.MaterialDatePicker
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.ui.common.search.SearchFragment

class SearchClickListener(
    private val fragment: SearchFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                navController(fragment).popBackStack()
            }
            else -> {
                val builder = MaterialDatePicker.Builder.dateRangePicker().apply {
                    setTheme(R.style.Widget_App_DatePicker)
                    setTitleText(R.string.search_select_date_range)
                    // The range kept from the last confirmed pick preselects the picker; with none
                    // kept, setSelection receives null.
                    val defaultDates = fragment.viewModel.defaultDateRange
                    setSelection(
                        defaultDates?.let { Pair(it.first, it.second) },
                    )
                }
                val picker = builder.build()
                picker.show(fragment.childFragmentManager, "DateRangePicker")
                // ListenerEntry passes the selection to SearchEventHandler kind 3, which falls to
                // its date branch.
                picker.addOnPositiveButtonClickListener(
                    ListenerEntry(SearchEventHandler(fragment, 3), 0),
                )
            }
        }
    }
}
