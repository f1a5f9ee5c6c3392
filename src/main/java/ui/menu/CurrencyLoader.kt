/*
 * Takes a currency-rate network result and, only when it succeeded with non-null data, replaces
 * the rates on the menu fragment's category adapter and redraws the whole list; loading and error
 * results change nothing.
 */
package ui.menu

import app.core.NetworkResult
import app.core.Status
import kz.lorvenia.tengrinewskotlin.data.model.CurrencyRateResponse
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.MenuFragment

class CurrencyLoader(val fragment: MenuFragment) {

    suspend fun load(rateResult: NetworkResult<*>){
        if (rateResult.status == Status.SUCCESS) {
            (rateResult.data as CurrencyRateResponse?)?.let { it ->
                fragment.categoryAdapter.run {
                    rates = it.currency_rates
                    notifyDataSetChanged()
                }
            }
        }
    }
}
