/*
 * Wraps a list of CurrencyRate named currency_rates. The setter stores the given list reference
 * and the getter returns that same reference.
 */
package kz.ralravia.data.model;

import java.util.List;

public class CurrencyRates {

    private List<CurrencyRate> currency_rates;

    public List<CurrencyRate> getCurrency_rates() {
        return currency_rates;
    }

    public void setCurrency_rates(List<CurrencyRate> currency_rates) {
        this.currency_rates = currency_rates;
    }
}
