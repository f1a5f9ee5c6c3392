/*
 * Holds a list of currency rates, empty when none are supplied.
 */
package kz.lorvenia.tengrinewskotlin.data.model

data class CurrencyRateResponse(
    val currency_rates: List<CurrencyRate> = listOf()
)
