package app.api

import retrofit2.Response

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

/**
 * One call taking a single int: kind 0 loads jobs from that offset, kind 1 (the default) the weather
 * for that mode, any other kind the event content with that id.
 */
class ModeApiContinuation<T>(
    private val mode: Int,
    private val api: ApiRepository,
    private val continuation: Any?,
    private val kind: Int = 1
) : suspend () -> Response<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Response<T> = when (kind) {
        0 -> api.getJobs(mode)
        1 -> api.getWeatherForMode(mode)
        else -> api.getEventContent(mode)
    } as Response<T>
}
