/*
 * Serves as a one-argument callback for the menu fragment, chosen by kind. Kind 0 forwards a
 * non-null PageType to the view model's page selection. Any other kind treats the value as a
 * city-list network result: it toggles the content progress bar, and on success with data it
 * stores the list in the menu view model and opens the city screen.
 */
package ui.menu

import android.view.View
import app.core.NetworkResult
import app.core.Status
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.model.CityList
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.MenuFragment
import app.navigation.NavControllers
import app.di.KoinHelper

class MenuStateHandler(val fragment: MenuFragment, val kind: Int) :
    (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> (p1 as PageType?)?.let {
                fragment.viewModel.selectPage(it)
            }
            else -> {
                val result = p1 as NetworkResult<*>?
                when (result?.status) {
                    Status.SUCCESS -> {
                        fragment.binding.pbContent.visibility = View.GONE
                        if (result.data != null) {
                            fragment.menuViewModel.cityList = (result.data as CityList)
                            KoinHelper.navigateTo(NavControllers.findNavController(fragment), R.id.fromMenuToCityContainerFragment)
                        }
                    }
                    Status.ERROR -> fragment.binding.pbContent.visibility = View.GONE
                    Status.LOADING -> fragment.binding.pbContent.visibility = View.VISIBLE
                    else -> {}
                }
            }
        }
    }
}
