/*
 * Fetches currency rates and the weather city list from the API; the city list arrives as raw text
 * and is parsed here.
 */
package app.news.data

import kz.lorvenia.tengrinewskotlin.data.model.CityList
import kz.lorvenia.tengrinewskotlin.data.model.JsonConverterCities
import app.api.ApiRepository
import app.api.ApiRequest
import app.core.NetworkResult
import kz.lorvenia.tengrinewskotlin.data.model.CurrencyRateResponse
import okhttp3.ResponseBody

class WeatherCitiesRepository(val dataSource: ApiRepository, localSource: SettingsRepository) {

    suspend fun fetchCities(): NetworkResult<*> {
        return dataSource.execute(ApiRequest<CurrencyRateResponse>(dataSource, null, 1))
    }

    suspend fun loadCityList(): NetworkResult<CityList> {
        val result: NetworkResult<ResponseBody> = dataSource.execute(ApiRequest(dataSource, null, 6))
        var data = CityList()
        try {
            // A missing body is parsed as the empty string. Any parse exception leaves the empty
            // CityList in place, and the result still carries the request's own status and
            // message.
            data = JsonConverterCities().getWeatherCitiesFromJson(result.data?.string() ?: "")
        } catch (e: Exception) {
            e.message
        }
        return NetworkResult(result.status, data, result.message, null)
    }
}
