package app.api

suspend fun ApiRepository.getJobs(mode: Int) = api.getJobs(15, mode)
/**
 * Mode 0 uses the default weather call, and any other value goes to getWeather.
 */
suspend fun ApiRepository.getWeatherForMode(mode: Int) =
    if (mode == 0) {
        api.getDefaultWeather()
    } else {
        api.getWeather(mode)
    }
suspend fun ApiRepository.getEventContent(mode: Int) = api.getEventContent(mode)
