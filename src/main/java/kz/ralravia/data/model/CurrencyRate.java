/*
 * One currency's rate: its name, today's and tomorrow's values, a delta and an int positive flag.
 * All are set through plain setters with no checks. Delta is not computed from today and tomorrow
 * here, so it holds whatever was last set.
 */
package kz.ralravia.data.model;

public class CurrencyRate {

    private String currency_name;
    private double delta;
    private int positive;
    private double today;
    private double tomorrow;

    public String getCurrency_name() {
        return currency_name;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public double getDelta() {
        return delta;
    }

    public void setDelta(double delta) {
        this.delta = delta;
    }

    public int getPositive() {
        return positive;
    }

    public void setPositive(int positive) {
        this.positive = positive;
    }

    public double getToday() {
        return today;
    }

    public void setToday(double today) {
        this.today = today;
    }

    public double getTomorrow() {
        return tomorrow;
    }

    public void setTomorrow(double tomorrow) {
        this.tomorrow = tomorrow;
    }

    @Override
    public String toString() {
        // Delta, today and tomorrow are doubles but are printed inside quotes like strings, while
        // positive is printed bare.
        return "CurrencyRate{" +
               "currency_name='" + currency_name + '\'' +
               ", delta='" + delta + '\'' +
               ", positive=" + positive +
               ", today='" + today + '\'' +
               ", tomorrow='" + tomorrow + '\'' +
               '}';
    }
}
