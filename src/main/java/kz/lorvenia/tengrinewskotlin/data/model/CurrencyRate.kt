/*
 * Holds one currency's today and tomorrow strings, a delta string and an Int positive value. All
 * fields are nullable and default to empty or zero.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import androidx.annotation.Keep

@Keep
data class CurrencyRate(
        val currency_name: String? = "",
        val delta: String? = "",
        val positive: Int? = 0,
        val today: String? = "",
        val tomorrow: String? = ""
) {
        override fun toString(): String {
                return "CurrencyRate(currency_name=$currency_name, delta=$delta, positive=$positive, today=$today, tomorrow=$tomorrow)"
        }
}
