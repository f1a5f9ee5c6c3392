/*
 * Wraps one Weather, set only by the constructor; TengriApp separately keeps the last Weather
 * through setWeather.
 */
package kz.ralravia.bus;

import kz.ralravia.data.model.weather.Weather;

public class WeatherUpdatedBusEvent {
    private Weather weather;

    public WeatherUpdatedBusEvent(Weather weather) {
        this.weather = weather;
    }

    public Weather getWeather() {
        return weather;
    }
}
