/*
 * Thin suspend wrappers: apiCall runs the given suspend block and returns its result, and each
 * ApiRepository extension forwards to the same-named call on its api.
 */
package app.api

suspend fun <T> apiCall(source: suspend () -> T): T = source()
suspend fun ApiRepository.getWeatherCities() = api.getWeatherCities()
suspend fun ApiRepository.getUrgentNews() = api.getUrgentNews()
suspend fun ApiRepository.getSpecBanner() = api.getSpecBanner()
suspend fun ApiRepository.getTraurNews() = api.getTraurNews()
suspend fun ApiRepository.getLiveOnDemand() = api.getLiveOnDemand()
suspend fun ApiRepository.getCurrencyRates() = api.getCurrencyRates()
suspend fun ApiRepository.getAvatarList() = api.getAvatarList()
