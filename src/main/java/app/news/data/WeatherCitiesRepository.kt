package app.news.data

import kz.lorvenia.tengrinewskotlin.data.model.CityList
import kz.lorvenia.tengrinewskotlin.data.model.JsonConverterCities
import app.api.ApiRepository
import app.api.ApiRequest
import app.core.NetworkResult

class WeatherCitiesRepository(private val dataSource: ApiRepository, localSource: WeatherLocalSource) {

    suspend fun fetchCities(): NetworkResult<*> {
        return dataSource.execute(ApiRequest(dataSource, null, 1))
    }

    suspend fun loadCityList(): NetworkResult<CityList> {
        val result: NetworkResult<K6.D_2?> = dataSource.execute(ApiRequest(dataSource, null, 6))
        var data = CityList()
        try {
            // A missing body parses as an empty string; any parse failure keeps the empty
            // CityList, so status and message still pass through.
            data = JsonConverterCities().getWeatherCitiesFromJson(result.data?.j() ?: "")
        } catch (e: Exception) {
            e.message
        }
        return NetworkResult(result.status, data, result.message, null)
    }
}
