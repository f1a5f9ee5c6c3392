/*
 * Declares no members; TengriApp and WeatherUpdatedBusEvent pass instances of it around.
 */
package kz.ralravia.data.model.weather;

public class Weather {
}
