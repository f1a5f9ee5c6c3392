package app.api

import retrofit2.Response

/**
 * One parameterless API call chosen by kind: 0 avatar list, 1 currency rates, 2 live broadcasts,
 * 3 mourning banner, 4 spec banner, 5 urgent news, any other kind the weather cities. The result
 * type T is the caller's to name.
 */
class ApiRequest<T>(
    private val repository: ApiRepository,
    private val continuation: Any?,
    private val kind: Int
) : suspend () -> Response<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Response<T> = when (kind) {
        0 -> repository.getAvatarList()
        1 -> repository.getCurrencyRates()
        2 -> repository.getLiveOnDemand()
        3 -> repository.getTraurNews()
        4 -> repository.getSpecBanner()
        5 -> repository.getUrgentNews()
        else -> repository.getWeatherCities()
    } as Response<T>
}
